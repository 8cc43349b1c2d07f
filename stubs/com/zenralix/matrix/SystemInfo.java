// Stand-in for the ad vendor's SystemInfo helper (the SDK cannot be had here): the screen and activity checks
// its callers use, answered from the device itself.
package com.zenralix.matrix;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class SystemInfo {
    private SystemInfo() {
    }

    /** Whether the context is an activity that is neither finishing nor destroyed. */
    public static boolean isActivityAvailable(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    /** Makes the view (a spacer under the status bar) as tall as the status bar. */
    public static void fitStatusBar(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = getStatusBarHeight(view.getContext());
        view.setLayoutParams(params);
    }
}
