// Stand-in for the ad SDK's exit and return-ad service (the SDK cannot be had here). It serves no exit ad, so
// getExitPosition answers -1 and the app's own back handling runs.
package com.ralrobex.master.feature.exit;

import android.app.Activity;

public final class AdService {
    private static final AdService INSTANCE = new AdService();

    private AdService() {
    }

    public static AdService getInstance() {
        return INSTANCE;
    }

    /** Switches the return ads on or off; the stand-in has none to switch. */
    public void setEnabled(boolean enabled) {
    }

    /** Which exit dialog shows the exit ad, or -1 when there is none. */
    public int getExitPosition() {
        return -1;
    }

    /** With no exit ad the dialog is dismissed at once. */
    public void showExit(Activity activity, int position, ExitListener listener) {
        listener.onExitAdDismissed(position);
    }

    public void preload() {
    }

    public void showAd() {
    }

    public interface ExitListener {
        void onExitOptionSelected(int option);

        void onExitAdDismissed(int code);
    }
}
