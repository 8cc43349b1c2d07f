/*
 * Describes one home-screen entry. Its id selects the status logic in HomeViewModel.updateItem.
 * Id, drawables, title and type are fixed at construction, while content, warning and cleanedCon
 * are changed in place afterwards. Equality and hashing cover every field.
 */
package app.home;

import java.util.Objects;

public final class HomeItem {

    public final int id;
    /**
     * Drawable resource ids resolved by HomeItemFactory, which are 0 when a name is not found;
     * text entries from createTextItem use 0 for both.
     */
    public final int warnRes;
    public final int iconRes;
    public final String title;
    public String content;
    public boolean warning;
    /**
     * 2 marks the text entries built by createTextItem; the other entries pass 0 or 1.
     */
    public final int type;
    public String cleanedCon;

    public HomeItem(int id, int warnRes, int iconRes, String title, String content, boolean warning, int type,
            String cleanedCon) {
        this.id = id;
        this.warnRes = warnRes;
        this.iconRes = iconRes;
        this.title = title;
        this.content = content;
        this.warning = warning;
        this.type = type;
        this.cleanedCon = cleanedCon;
    }

    public final String getCleanedCon() {
        return cleanedCon;
    }

    public final String getContent() {
        return content;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final int getId() {
        return id;
    }

    public final String getTitle() {
        return title;
    }

    public final int getType() {
        return type;
    }

    public final int getWarnRes() {
        return warnRes;
    }

    public final boolean isWarning() {
        return warning;
    }

    public final void setCleanedCon(String cleanedCon) {
        this.cleanedCon = cleanedCon;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setWarning(boolean warning) {
        this.warning = warning;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof HomeItem) {
                HomeItem other = (HomeItem) o;
                if (id == other.id && warnRes == other.warnRes && iconRes == other.iconRes
                        && Objects.equals(title, other.title) && Objects.equals(content, other.content)
                        && warning == other.warning && type == other.type
                        && Objects.equals(cleanedCon, other.cleanedCon)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Because content, warning and cleanedCon feed the hash, calling their setters changes
        // hashCode and equality, so an entry must not be mutated while it sits in a hash-based
        // collection.
        int result = ((id * 31 + warnRes) * 31 + iconRes) * 31;
        result = (result + (title != null ? title.hashCode() : 0)) * 31;
        result = (result + (content != null ? content.hashCode() : 0)) * 31;
        result = ((result + (warning ? 1 : 0)) * 31 + type) * 31;
        return result + (cleanedCon != null ? cleanedCon.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "HomeItem(id=" + id + ", warnRes=" + warnRes + ", iconRes=" + iconRes + ", title=" + title
                + ", content=" + content + ", warning=" + warning + ", type=" + type + ", cleanedCon=" + cleanedCon
                + ")";
    }
}
