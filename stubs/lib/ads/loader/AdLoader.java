// Stand-in for the ad SDK's loader layer (the SDK cannot be had here): loads one placement's ad. There is no
// ad server, so every load answers no fill.
package lib.ads.loader;

import android.app.Activity;
import android.util.Log;
import com.zenralix.uniads.UniAds;
import java.util.ArrayList;
import java.util.List;

public final class AdLoader<T extends UniAds> {
    private final String placement;
    private final List<AdsListener> listeners = new ArrayList<>();
    private Activity activity;
    private AdLoadCallback<T> callback;

    AdLoader(String placement) {
        this.placement = placement;
    }

    public boolean hasActivity() {
        return activity != null;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSize(int width, int height) {
    }

    public void setExtension(String key, Object extension) {
    }

    public void setCallback(AdLoadCallback<T> callback) {
        this.callback = callback;
    }

    public void addListener(AdsListener listener) {
        listeners.add(listener);
    }

    public boolean hasListener() {
        return !listeners.isEmpty();
    }

    public void load() {
        Log.i("AdLoader", placement + ": no fill");
        if (callback != null) {
            callback.onLoadFailure();
        }
    }
}
