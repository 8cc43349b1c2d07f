/*
 * Callback for a changed single position or a start-to-end range.
 */
package app.clean.garbage.ui;

public interface SelectionListener {
    void onPositionChanged(int position);

    void onRangeChanged(int start, int end);
}
