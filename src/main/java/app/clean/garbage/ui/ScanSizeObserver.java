/*
 * A single shared observer that ignores every size value; the scan screen attaches it to total
 * size.
 */
package app.clean.garbage.ui;

import androidx.lifecycle.Observer;

public final class ScanSizeObserver<T> implements Observer<Long> {
    public static final ScanSizeObserver INSTANCE;

    @Override
    public final void onChanged(Long it) {
    }

    static {
        INSTANCE = new ScanSizeObserver();
    }
}
