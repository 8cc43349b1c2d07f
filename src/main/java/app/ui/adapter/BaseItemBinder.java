package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import k.y.c.r_2;

/**
 * Binds items of type T into view holders VH; lifecycle hooks default to doing nothing.
 */
public abstract class BaseItemBinder<T, VH extends RecyclerView.ViewHolder> {
    public abstract void bind(VH vh, T item);

    public abstract VH createViewHolder(Context context, ViewGroup viewGroup);

    public final void setAdapter(MultiTypeAdapter multiTypeAdapter) {
    }

    /**
     * Payloads are ignored by default: every partial update becomes a full bind.
     */
    public void bindWithPayloads(VH vh, T item, List<? extends Object> list) {
        r_2.f(vh, "holder");
        r_2.f(list, "payloads");
        bind(vh, item);
    }

    public long getItemId(T item) {
        // -1 equals RecyclerView.NO_ID, meaning this binder supplies no stable ids.
        return -1;
    }

    public boolean onFailedToRecycle(VH vh) {
        r_2.f(vh, "holder");
        // Returning false lets RecyclerView drop a holder it failed to recycle instead of reusing
        // it.
        return false;
    }

    public void onViewAttached(VH vh) {
        r_2.f(vh, "holder");
    }

    public void onViewDetached(VH vh) {
        r_2.f(vh, "holder");
    }

    public void onViewRecycled(VH vh) {
        r_2.f(vh, "holder");
    }

    public final int getPosition(RecyclerView.ViewHolder viewHolder) {
        r_2.f(viewHolder, "holder");
        // May be RecyclerView.NO_POSITION (-1) while a layout pass is pending.
        return viewHolder.getAdapterPosition();
    }
}
