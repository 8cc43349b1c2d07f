/*
 * Feeds a RecyclerView with recommendation cards. setItems replaces the backing list and refreshes
 * the view, onCreateViewHolder inflates a data-bound card and passes it the shared listener, and
 * onBindViewHolder hands the item at that position to the holder. setActionListener must be called
 * before the list first creates holders, because creating a holder throws when no listener is set.
 */
package app.complete.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.sdandroid.server.ctscard.R;

import app.clean.ui.databinding.ItemCompleteLayoutBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CompleteRecommendAdapter extends RecyclerView.Adapter<CompleteRecommendViewHolder> {
    public final LayoutInflater inflater;
    public final List<CompleteRecommendInfo> items;
    /**
     * Every holder created after this is set receives this listener; holders that already exist
     * keep the one they were given.
     */
    public CompleteRecommendActionListener listener;

    public CompleteRecommendAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "cxt");
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(CompleteRecommendViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // A position past the end of the list is skipped, so the holder keeps showing whatever it
        // was last bound to.
        if (position >= items.size()) {
            return;
        }
        final CompleteRecommendInfo info = items.get(position);
        holder.bindInfo(info);
    }

    @Override
    public CompleteRecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ItemCompleteLayoutBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_complete_layout, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "DataBindingUtil.inflate(\u2026      false\n            )");
        CompleteRecommendViewHolder holder = new CompleteRecommendViewHolder(binding);
        if (listener != null) {
            holder.setListener(listener);
            return holder;
        }
        Intrinsics.throwUninitializedPropertyAccessException("actionListener");
        throw null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void setActionListener(CompleteRecommendActionListener actionListener) {
        Intrinsics.checkNotNullParameter(actionListener, "l");
        listener = actionListener;
    }

    public final void setItems(List<CompleteRecommendInfo> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // The given list's elements are copied into the adapter's own list, so later changes to
        // the caller's list have no effect here until setItems is called again.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }
}
