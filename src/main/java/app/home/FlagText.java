/*
 * The fields can be written directly or through the setters, and equals compares content
 * null-safely. Since the hash changes with the fields, an instance must not be changed while it is
 * a map key or set element, or it can no longer be found there.
 */
package app.home;

import java.util.Objects;

/**
 * A mutable flag and text pair. Equality and hash follow both fields, so a changed instance no
 * longer equals its old value.
 */
public final class FlagText {

    public boolean isEnable;
    public String content;

    public FlagText(boolean isEnable, String content) {
        this.isEnable = isEnable;
        this.content = content;
    }

    public final String getContent() {
        return content;
    }

    public final boolean isEnable() {
        return isEnable;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    @Override
    public boolean equals(Object o) {
        // An identity match returns true at once.
        if (this != o) {
            if (o instanceof FlagText) {
                FlagText other = (FlagText) o;
                // Objects.equals treats two null contents as equal.
                if (isEnable == other.isEnable && Objects.equals(content, other.content)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For example, true with null content hashes to 31, and false with null content hashes to
        // 0.
        int result = (isEnable ? 1 : 0) * 31;
        // With content "a", true gives 31 + 97 = 128 and false gives 97.
        return result + (content != null ? content.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "FlagText(isEnable=" + isEnable + ", content=" + content + ")";
    }
}
