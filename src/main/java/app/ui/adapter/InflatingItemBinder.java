package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import k.y.c.r_2;

/**
 * Fixes createViewHolder so subclasses only inflate from a LayoutInflater built for the context.
 */
public abstract class InflatingItemBinder<T, VH extends RecyclerView.ViewHolder> extends BaseItemBinder<T, VH> {
    @Override
    public final VH createViewHolder(Context context, ViewGroup viewGroup) {
        r_2.f(context, "context");
        r_2.f(viewGroup, "parent");
        LayoutInflater from = LayoutInflater.from(context);
        r_2.b(from, "LayoutInflater.from(context)");
        // The parent is passed through so layout params resolve against the RecyclerView.
        return inflateViewHolder(from, viewGroup);
    }

    public abstract VH inflateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup);
}
