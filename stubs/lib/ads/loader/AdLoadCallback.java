// Stand-in for the ad SDK's loader layer (the SDK cannot be had here): the answer to AdLoader.load().
// Every load answers onLoadFailure (no fill).
package lib.ads.loader;

import com.zenralix.uniads.UniAds;

public interface AdLoadCallback<T extends UniAds> {
    void onLoadSuccess(AdResult<T> result);

    void onLoadFailure();
}
