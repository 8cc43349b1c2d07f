/*
 * Draws a mixed list in one RecyclerView: every binding registered goes into a pool, and its index
 * there is the view type. getItemViewType finds the item class's first binding and adds the
 * linker's offset. Every other callback turns the view type back into that binding's binder.
 * Bindings are only ever added, so the indexes stay stable once registered.
 */
package app.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The list adapter of this package: each item is drawn by the binder registered for its class; a class with several
 * binders picks one through its linker.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The binding's position in this pool is the view type RecyclerView gets.
     */
    private final TypePool types = new ListTypePool();
    /**
     * Empty until setItems; setItems doesn't notify, so the caller must call a notify method after
     * it.
     */
    private List<?> items = Collections.emptyList();

    public List<?> getItems() {
        return items;
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    public <T> void register(Class<T> clazz, BaseItemBinder<T, ?> binder) {
        registerType(new TypeBinding<>(clazz, binder, new DefaultItemTypeLinker<T>()));
    }

    /** One class, several binders: finish with withBinders(...) and a linker. */
    public <T> MultiBinderRegistration<T> register(Class<T> clazz) {
        return new MultiBinderRegistration<>(this, clazz);
    }

    public <T> void registerType(TypeBinding<T> typeBinding) {
        types.register(typeBinding);
        // Binds the binder to this adapter as soon as it is registered.
        typeBinding.delegate.setAdapter(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Exact class first, else the first registered superclass or interface.
        int first = types.indexOfType(item.getClass());
        if (first == -1) {
            throw new IllegalStateException("No binder registered for " + item.getClass().getName());
        }
        TypeBinding<Object> binding = types.getType(first);
        // A class first found at index 2 with a linker returning 1 gives view type 3. An offset
        // past the class's own bindings lands on another class's binder, or out of the pool.
        return first + binding.linker.getItemViewType(position, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType came from getItemViewType, so it is a pool index.
        return binderOf(viewType).createViewHolder(parent.getContext(), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An empty payload list means a full bind.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Uses the holder's stored view type instead of looking the item up again.
        binderOf(holder.getItemViewType()).bindWithPayloads(holder, items.get(position), payloads);
    }

    @Override
    public long getItemId(int position) {
        // Recomputes the view type, so an item of an unregistered class throws here as well.
        return binderOf(getItemViewType(position)).getItemId(items.get(position));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The recycle and attach callbacks go to the binder that created the holder.
        binderOf(holder.getItemViewType()).onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return binderOf(holder.getItemViewType()).onFailedToRecycle(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        binderOf(holder.getItemViewType()).onViewAttached(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        binderOf(holder.getItemViewType()).onViewDetached(holder);
    }

    @SuppressWarnings("unchecked")
    private BaseItemBinder<Object, RecyclerView.ViewHolder> binderOf(int viewType) {
        TypeBinding<Object> binding = types.getType(viewType);
        return (BaseItemBinder<Object, RecyclerView.ViewHolder>) binding.delegate;
    }

    /** Bindings in registration order; a class finds its own bindings first, else those of a superclass. */
    private static final class ListTypePool implements TypePool {
        private final List<TypeBinding<?>> bindings = new ArrayList<>();

        @Override
        public boolean hasType(Class<?> cls) {
            return indexOfType(cls) != -1;
        }

        @Override
        public int indexOfType(Class<?> cls) {
            // The first pass wins over superclass matches: with Object registered at 0 and String
            // at 1, a String item gets 1 and an Integer item gets 0.
            for (int i = 0; i < bindings.size(); i++) {
                if (bindings.get(i).clazz == cls) return i;
            }
            for (int i = 0; i < bindings.size(); i++) {
                if (bindings.get(i).clazz.isAssignableFrom(cls)) return i;
            }
            return -1;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeBinding<T> getType(int index) {
            return (TypeBinding<T>) bindings.get(index);
        }

        @Override
        public <T> void register(TypeBinding<T> typeBinding) {
            // Appends without checking for duplicates; for the same class the earlier binding is
            // found first.
            bindings.add(typeBinding);
        }
    }
}
