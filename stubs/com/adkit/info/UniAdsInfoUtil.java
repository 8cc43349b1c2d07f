// Stand-in for the ad SDK's device-info helper (the SDK cannot be had here). There is no ad server to tell the
// device's details to, so a refresh only logs.
package com.adkit.info;

import android.util.Log;

public final class UniAdsInfoUtil {
    private UniAdsInfoUtil() {
    }

    public static void refresh() {
        Log.i("UniAdsInfoUtil", "refresh");
    }
}
