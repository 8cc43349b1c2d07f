// Stand-in for the UniAds SDK's loader extensions (the SDK cannot be had here): the keys and listener types
// a loader takes through AdLoader.setExtension.
package com.zenralix.uniads;

import android.app.Activity;
import android.view.View;

public final class UniAdsExtensions {
    public static final String SCROLLABLE_VIEW_LISTENER = "scrollable_view_listener";
    public static final String CLOSE_LISTENER = "close_listener";

    private UniAdsExtensions() {
    }

    /** Told the view inside the ad that scrolls. */
    public interface ScrollableViewListener {
        void onScrollableView(View view);
    }

    /** Told when the user closes the ad, with the reason given. */
    public interface CloseListener {
        void onClose(String reason);

        Activity getActivity();
    }
}
