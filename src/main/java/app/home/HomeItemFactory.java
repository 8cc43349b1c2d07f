/*
 * Builds HomeItem instances from drawable names, resolving each name to a resource id through the
 * application's resources.
 */
package app.home;

import com.ralrobex.master.App;

/**
 * 首页条目数据构建工厂
 */
public final class HomeItemFactory {

    /**
     * Takes title, type, content in that order, while the HomeItem constructor takes title,
     * content, warning, type; the return statement does the reordering. Throws
     * NullPointerException if App.instance is not yet set.
     */
    public static final HomeItem createHomeItem(int id,
                                                String warnRes,
                                                String iconRes,
                                                String title,
                                                int type,
                                                String content,
                                                boolean warning,
                                                String cleanedCon) {
        App application = App.instance;
        int warnResId = application.getResources().getIdentifier(warnRes, "drawable",
                application.getPackageName());
        int iconResId = application.getResources().getIdentifier(iconRes, "drawable",
                application.getPackageName());
        return new HomeItem(id, warnResId, iconResId, title, content, warning, type, cleanedCon);
    }
}
