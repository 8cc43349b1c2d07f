/*
 * Base for the per-type binders of a multi-type RecyclerView adapter. A subclass builds a holder
 * in createViewHolder and fills it with one item of type T in bind. Every other method has a
 * default, so a subclass overrides only the hooks it needs. The attach, detach and recycle hooks
 * do nothing beyond null-checking the holder.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseItemBinder<T, VH extends RecyclerView.ViewHolder> {
    public abstract void bind(VH vh, T item);

    public abstract VH createViewHolder(Context context, ViewGroup viewGroup);

    public final void setAdapter(MultiTypeAdapter multiTypeAdapter) {
    }

    /**
     * Payloads are null-checked but otherwise ignored, so a partial update falls back to a full
     * bind.
     */
    public void bindWithPayloads(VH vh, T item, List<? extends Object> list) {
        Intrinsics.checkParameterIsNotNull(vh, "holder");
        Intrinsics.checkParameterIsNotNull(list, "payloads");
        bind(vh, item);
    }

    /**
     * -1 equals RecyclerView.NO_ID, meaning the item has no stable id.
     */
    public long getItemId(T item) {
        return -1;
    }

    public boolean onFailedToRecycle(VH vh) {
        Intrinsics.checkParameterIsNotNull(vh, "holder");
        return false;
    }

    public void onViewAttached(VH vh) {
        Intrinsics.checkParameterIsNotNull(vh, "holder");
    }

    public void onViewDetached(VH vh) {
        Intrinsics.checkParameterIsNotNull(vh, "holder");
    }

    public void onViewRecycled(VH vh) {
        Intrinsics.checkParameterIsNotNull(vh, "holder");
    }

    public final int getPosition(RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "holder");
        return viewHolder.getAdapterPosition();
    }
}
