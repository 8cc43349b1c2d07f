// Stand-in for the ad SDK's full-screen (interstitial) ad (the SDK cannot be had here). No ad is ever served,
// so nothing implements it.
package lib.ads.loader;

import android.app.Activity;
import com.zenralix.uniads.UniAds;

public interface FullScreenAd extends UniAds {
    void show(Activity activity);
}
