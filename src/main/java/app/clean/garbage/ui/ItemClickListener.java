/*
 * Callback for a tapped row, given its holder and adapter position.
 */
package app.clean.garbage.ui;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemClickListener {
    void onItemClick(RecyclerView.ViewHolder holder, int position);
}
