/*
 * Gives every grid position a single span, so each item fills one column.
 */
package app.lockscreen.fragment;

import androidx.recyclerview.widget.GridLayoutManager;

public final class LockFirstSpanSizeLookup extends  GridLayoutManager.SpanSizeLookup {

    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}
