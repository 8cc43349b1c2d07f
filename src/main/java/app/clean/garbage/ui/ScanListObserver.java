/*
 * A single shared observer for category lists that ignores every update; the scan screen registers
 * it on the garbage groups.
 */
package app.clean.garbage.ui;

import androidx.lifecycle.Observer;

import com.torsavio.library.function.clean.model.CleanCategory;

import java.util.List;

public final class ScanListObserver<T> implements Observer<List<CleanCategory>> {
    public static final ScanListObserver INSTANCE;

    @Override
    public final void onChanged(List<CleanCategory> it) {
    }

    static {
        INSTANCE = new ScanListObserver();
    }
}
