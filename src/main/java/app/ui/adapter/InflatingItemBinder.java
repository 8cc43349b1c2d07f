/*
 * Binder whose holder creation follows one fixed path. The final createViewHolder gets a
 * LayoutInflater from the context and passes it, with the parent, to inflateViewHolder, which each
 * subclass implements.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public abstract class InflatingItemBinder<T, VH extends RecyclerView.ViewHolder> extends BaseItemBinder<T, VH> {
    @Override
    public final VH createViewHolder(Context context, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // The inflater comes from the given context, so that context's theme applies to the
        // inflated views.
        LayoutInflater from = LayoutInflater.from(context);
        Intrinsics.checkExpressionValueIsNotNull(from, "LayoutInflater.from(context)");
        return inflateViewHolder(from, viewGroup);
    }

    public abstract VH inflateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup);
}
