// Stand-in for the ad SDK's loader layer (the SDK cannot be had here): a loaded ad. No ad is ever served,
// so nothing implements it.
package lib.ads.loader;

import com.zenralix.uniads.UniAds;

public interface AdResult<T extends UniAds> {
    T get();

    void release();
}
