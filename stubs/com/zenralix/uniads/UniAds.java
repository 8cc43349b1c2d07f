// Stand-in for the UniAds ad-aggregation SDK's ad object (the SDK cannot be had here). No ad is ever served,
// so nothing implements it.
package com.zenralix.uniads;

import lib.ads.loader.AdsListener;

/** One loaded ad. */
public interface UniAds {

    boolean isExpired();

    void registerCallback(AdsListener listener);

    void recycle();

    enum AdsType {
        REWARD_VIDEO,
        FULLSCREEN_VIDEO,
        EXT_INTERSTITIAL_EXPRESS
    }

    enum AdsProvider {
    }
}
