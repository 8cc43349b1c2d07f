package app.clean.garbage.ui;

import androidx.lifecycle.Observer;

import lib.function.clean.model.GarbageItemGroup;

import java.util.List;

/**
 * Does nothing on changes. One shared instance serves every subscriber.
 */
public final class ScanListObserver<T> implements Observer<List<GarbageItemGroup>> {
    public static final ScanListObserver INSTANCE;

    @Override
    public final void onChanged(List<GarbageItemGroup> it) {
    }

    static {
        INSTANCE = new ScanListObserver();
    }
}
