/*
 * Holds one app's files for display: a fixed identity and file list, plus two flags the screen
 * toggles. The chosen flag is separate from the children's checked flags and nothing here keeps
 * them in step, so the selection the clean acts on lives in the children.
 */
package lib.video;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * The video files of one source app: its key (the package name), its name and icon (null when the
 * app is not installed), the files, whether the whole group is chosen and whether its files show.
 */
public class VideoGroup {
    private final String key;
    private final String name;
    private final Drawable icon;
    /**
     * Kept as passed, so changes to the caller's list show here.
     */
    private final List<SelectableItem> children;
    private boolean chosen;
    private boolean expanded = true;

    public VideoGroup(String key, String name, Drawable icon, List<SelectableItem> children) {
        this.key = key;
        this.name = name;
        this.icon = icon;
        this.children = children;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public List<SelectableItem> getChildren() {
        return children;
    }

    /** The size of all the group's files. */
    public long getSize() {
        // Summed afresh on each call over every file, checked or not; an empty group gives 0.
        long size = 0;
        for (SelectableItem child : children) {
            size += child.getSize();
        }
        return size;
    }

    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
