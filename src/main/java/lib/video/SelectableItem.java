/*
 * Pairs a file's facts, fixed at construction, with one mutable flag that the screen flips and the
 * clean reads. checked starts false because Java fields default to false.
 */
package lib.video;

/**
 * One video file the video clean offers: its path, its size, the key of its group, and whether it
 * is chosen for deletion (not at first).
 */
public class SelectableItem {
    private final String path;
    private final long size;
    private final String groupKey;
    private boolean checked;

    public SelectableItem(String path, long size, String groupKey) {
        this.path = path;
        this.size = size;
        this.groupKey = groupKey;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    /**
     * When VideoScanner builds the item, this equals the owning group's key.
     */
    public String getGroupKey() {
        return groupKey;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
