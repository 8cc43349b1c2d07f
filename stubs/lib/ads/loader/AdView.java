// Stand-in for the ad SDK's native (feed) express ad (the SDK cannot be had here). No ad is ever served, so
// nothing implements it.
package lib.ads.loader;

import android.view.View;
import com.zenralix.uniads.UniAds;

public interface AdView extends UniAds {
    View getAdsView();
}
