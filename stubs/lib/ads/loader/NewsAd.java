// Stand-in for the ad SDK's news-feed content ad (the SDK cannot be had here). No ad is ever served, so
// nothing implements it.
package lib.ads.loader;

import androidx.fragment.app.Fragment;
import com.zenralix.uniads.UniAds;

public interface NewsAd extends UniAds {
    Fragment getAdsFragment();
}
