/*
 * Immutable value describing one recommendation card: an icon resource, a title, content text, an
 * action-button label and a recommendation type. Equality, hashing and toString all cover these
 * five fields.
 */
package app.complete.recommend;

import com.torsavio.library.function.manager.CompleteRecommendType;

import kotlin.jvm.internal.Intrinsics;

public final class CompleteRecommendInfo {
    public final String actionTitle;
    public final String content;
    public final int resId;
    public final CompleteRecommendType recommendType;
    public final String title;

    /**
     * A null title, content, action title or type throws here, so objects built through this
     * constructor never take the zero branches in hashCode.
     */
    public CompleteRecommendInfo(int resId, String title, String content, String actionTitle, CompleteRecommendType recommendType) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(actionTitle, "actionTitle");
        Intrinsics.checkNotNullParameter(recommendType, "recommendType");
        this.resId = resId;
        this.title = title;
        this.content = content;
        this.actionTitle = actionTitle;
        this.recommendType = recommendType;
    }

    public final String getActionTitle() {
        return actionTitle;
    }

    public final String getContent() {
        return content;
    }

    public final CompleteRecommendType getRecommendType() {
        return recommendType;
    }

    public final int getResId() {
        return resId;
    }

    public final String getTitle() {
        return title;
    }

    /**
     * The same instance is equal at once. Any other object matches only if it is of this type and
     * its icon id, three strings and type all compare equal under null-tolerant equality.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CompleteRecommendInfo) {
                CompleteRecommendInfo other = (CompleteRecommendInfo) o;
                if (!(resId == other.resId && Intrinsics.areEqual(title, other.title) && Intrinsics.areEqual(content, other.content) && Intrinsics.areEqual(actionTitle, other.actionTitle) && Intrinsics.areEqual(recommendType, other.recommendType))) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        // The fields are folded in declaration order with multiplier 31. For example, resId 2 and
        // a title hash of 5 give (2*31+5)*31 = 2077 before content is added.
        int result = (resId * 31 + (title != null ? title.hashCode() : 0)) * 31;
        result = (result + (content != null ? content.hashCode() : 0)) * 31;
        result = (result + (actionTitle != null ? actionTitle.hashCode() : 0)) * 31;
        return result + (recommendType != null ? recommendType.hashCode() : 0);
    }

    public String toString() {
        return "CompleteRecommendInfo(resId=" + resId + ", title=" + title + ", content=" + content + ", actionTitle=" + actionTitle + ", recommendType=" + recommendType + ")";
    }
}
