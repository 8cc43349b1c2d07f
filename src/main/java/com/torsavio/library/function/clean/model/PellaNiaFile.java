/*
 * Holds a file with a size fixed when the object was made, which the scan takes from the file's
 * length. A file that changes later keeps its old size; only the selection can change.
 */
package com.torsavio.library.function.clean.model;

import java.io.File;

/** One of WeChat's files that the WeChat clean can delete, with its size and whether it is chosen. */
public class PellaNiaFile {
    private final File file;
    private final long size;
    private boolean selected;

    public PellaNiaFile(File file, long size, boolean selected) {
        this.file = file;
        this.size = size;
        this.selected = selected;
    }

    public File getFile() {
        return file;
    }

    public long getSize() {
        return size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
