// Stand-in for Tencent's GDT ad SDK (the SDK cannot be had here). It has served no app downloads, so there is
// never an "open or install the app" dialog to show.
package com.qq.e.comm.managers;

public final class GDTAdSdk {
    private static final GDTAdManager MANAGER = new GDTAdManager();

    private GDTAdSdk() {
    }

    public static GDTAdManager getGDTAdManger() {
        return MANAGER;
    }

    public static final class GDTAdManager {
        /** Returns the kind of dialog shown (1 install, 2 open), or NO_DLG; the listener hears the button pressed. */
        public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
            return GDTAppDialogClickListener.NO_DLG;
        }
    }

    public interface GDTAppDialogClickListener {
        int NO_DLG = 0;

        void onButtonClick(int buttonType);
    }
}
