package app.home;

import app.App;

/**
 * 首页条目数据构建工厂
 */
public final class HomeItemFactory {

    /**
     * Drawable names are resolved to resource ids on each call. getIdentifier returns 0 for an
     * unknown name, and that 0 is stored on the item as is.
     */
    public static final HomeItem createHomeItem(int id,
                                                String warnRes,
                                                String iconRes,
                                                String title,
                                                int type,
                                                String content,
                                                boolean warning,
                                                String cleanedCon) {
        App.Companion application = App.Companion;
        int warnResId = application.getContext().getResources().getIdentifier(warnRes, "drawable",
                application.getContext().getPackageName());
        int iconResId = application.getContext().getResources().getIdentifier(iconRes, "drawable",
                application.getContext().getPackageName());
        return new HomeItem(id, warnResId, iconResId, title, content, warning, type, cleanedCon);
    }
}
