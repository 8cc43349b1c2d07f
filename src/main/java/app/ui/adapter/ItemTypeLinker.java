/*
 * Maps an item and its position to a view type of zero or more.
 */
package app.ui.adapter;

import androidx.annotation.IntRange;

public interface ItemTypeLinker<T> {
    @IntRange(from = 0)
    int getItemViewType(int position, T item);
}
