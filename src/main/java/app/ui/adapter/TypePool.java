/*
 * Stores type bindings and looks them up by item class or index.
 */
package app.ui.adapter;

public interface TypePool {
    boolean hasType(Class<?> cls);

    int indexOfType(Class<?> cls);

    <T> TypeBinding<T> getType(int index);

    <T> void register(TypeBinding<T> typeBinding);
}
