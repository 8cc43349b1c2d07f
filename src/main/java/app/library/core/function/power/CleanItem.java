/*
 * Describes one system setting by its Settings.System name and by the value at or below which it
 * counts as saving power. isEnabled reads the current value through the app's content resolver on
 * every call. A missing setting falls back to saveValue and so reads as not enabled.
 */
package app.library.core.function.power;

import android.provider.Settings;

import com.ralrobex.master.App;

/**
 * A system setting that draws power, as the power-saving pages list it. It counts as enabled (still drawing
 * power) while its value is above the value that saves power.
 */
public class CleanItem {
    private final String key;
    private final int saveValue;
    private final int savePercent;
    private final String title;
    private final String content;
    private final int iconRes;

    /**
     * @param key         the Settings.System name
     * @param savePercent the share of the battery it is reckoned to save when set to saveValue
     */
    CleanItem(String key, int saveValue, int savePercent, String title, String content, int iconRes) {
        this.key = key;
        this.saveValue = saveValue;
        this.savePercent = savePercent;
        this.title = title;
        this.content = content;
        this.iconRes = iconRes;
    }

    public boolean isEnabled() {
        // For example, brightness 150 against saveValue 102 is enabled, and exactly 102 is not.
        return Settings.System.getInt(App.getInstance().getContentResolver(), key, saveValue) > saveValue;
    }

    int getSavePercent() {
        return savePercent;
    }

    public String getTitle() {
        return title;
    }

    /** What the optimizing step shows while on this item. */
    public String getContent() {
        return content;
    }

    public int getIconRes() {
        return iconRes;
    }
}
