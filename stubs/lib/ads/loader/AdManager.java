// Stand-in for the ad SDK's loader layer (the SDK cannot be had here): hands out a loader per placement.
// Every loader answers no fill.
package lib.ads.loader;

public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public AdLoader<FullScreenAd> getFullScreenAdLoader(String placement) {
        return new AdLoader<>(placement);
    }

    public AdLoader<NewsAd> getNewsAdLoader(String placement) {
        return new AdLoader<>(placement);
    }

    public AdLoader<AdView> createNativeLoader(String placement) {
        return new AdLoader<>(placement);
    }
}
