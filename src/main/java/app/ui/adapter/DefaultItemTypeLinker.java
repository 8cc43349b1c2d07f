/*
 * Linker that maps every item, at any position, to view type 0.
 */
package app.ui.adapter;

public final class DefaultItemTypeLinker<T> implements ItemTypeLinker<T> {
    @Override
    public int getItemViewType(int position, T item) {
        return 0;
    }
}
