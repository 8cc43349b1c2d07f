// Stand-in for the ad SDK's loader layer (the SDK cannot be had here): what a shown ad tells its owner.
// No ad is ever served, so no listener is ever called.
package lib.ads.loader;

import com.zenralix.uniads.UniAds;

public interface AdsListener {
    default void onAdShow(UniAds ads) {
    }

    default void onAdClicked(UniAds ads) {
    }

    default void onAdDismiss(UniAds ads) {
    }

    default void onAdFailure(UniAds ads) {
    }
}
