/*
 * An immutable pair of a title and a button label, with value equality and hashing over both
 * strings; null fields are handled by Objects.equals and count as 0 in the hash.
 */
package app.home;

import java.util.Objects;

public final class SpeedItemBean {

    public final String title;
    public final String btnContent;

    public SpeedItemBean(String title, String btnContent) {
        this.title = title;
        this.btnContent = btnContent;
    }

    public final String getBtnContent() {
        return btnContent;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SpeedItemBean) {
                SpeedItemBean other = (SpeedItemBean) o;
                if (Objects.equals(title, other.title) && Objects.equals(btnContent, other.btnContent)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computed as title hash * 31 + button hash, so beans with equal strings hash alike.
        int result = (title != null ? title.hashCode() : 0) * 31;
        return result + (btnContent != null ? btnContent.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SpeedItemBean(title=" + title + ", btnContent=" + btnContent + ")";
    }
}
