/*
 * Holds a map from integer keys to FlagText values, created empty when the ViewModel is
 * constructed and reachable both as a public field and through the static accessor.
 */
package app.home;

import android.util.ArrayMap;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class CacheViewModel extends ViewModel {

    /**
     * Integer keys map to FlagText entries. ArrayMap is not thread-safe.
     */
    public final ArrayMap<Integer, FlagText> cacheMap;

    public CacheViewModel() {
        new MutableLiveData<>();
        cacheMap = new ArrayMap<>();
    }

    public static final ArrayMap<Integer, FlagText> getCacheMap(CacheViewModel viewModel) {
        return viewModel.cacheMap;
    }
}
