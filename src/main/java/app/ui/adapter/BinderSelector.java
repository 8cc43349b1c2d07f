/*
 * Picks the binder class for an item from its position and value.
 */
package app.ui.adapter;

public interface BinderSelector<T> {
    kotlin.reflect.KClass<? extends BaseItemBinder<T, ?>> getBinderClass(int position, T item);
}
