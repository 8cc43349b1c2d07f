/*
 * Holds one inflated card layout and fills it from a recommendation. bindInfo stores the item,
 * wires the action button and sets the icon and texts, while setListener supplies the callback
 * that button clicks are forwarded to. Holders are reused across positions, so each bind replaces
 * the stored item.
 */
package app.complete.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clean.ui.databinding.ItemCompleteLayoutBinding;

import kotlin.jvm.internal.Intrinsics;

public final class CompleteRecommendViewHolder extends RecyclerView.ViewHolder {
    public final ItemCompleteLayoutBinding binding;
    public CompleteRecommendInfo info;
    public CompleteRecommendActionListener listener;

    public CompleteRecommendViewHolder(ItemCompleteLayoutBinding binding) {
        super(binding.getRoot());
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.binding = binding;
    }

    public final void bindInfo(CompleteRecommendInfo info) {
        Intrinsics.checkNotNullParameter(info, "info");
        this.info = info;
        // A new handler is installed on every bind. It reads the listener and item fields only
        // when clicked, so a listener set after binding is still used.
        binding.tvActionBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The listener is required once a click arrives
                if (CompleteRecommendViewHolder.this.listener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actionListener");
                    throw null;
                }
                CompleteRecommendViewHolder.this.listener.onActionClick(CompleteRecommendViewHolder.this.info);
            }
        });
        ImageView imageView = binding.ivIcon;
        // resId is passed straight to setImageResource, so it must be a valid drawable resource
        // id.
        imageView.setImageResource(info.getResId());
        TextView textView = binding.tvActionBut;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.tvActionBut");
        textView.setText(info.getActionTitle());
        TextView textView2 = binding.tvContent;
        Intrinsics.checkNotNullExpressionValue(textView2, "binding.tvContent");
        textView2.setText(info.getContent());
        TextView textView3 = binding.tvTitle;
        Intrinsics.checkNotNullExpressionValue(textView3, "binding.tvTitle");
        textView3.setText(info.getTitle());
    }

    /**
     * The adapter calls this once when it creates the holder; replacing the listener later affects
     * clicks from then on, including clicks on rows that are already bound.
     */
    public final void setListener(CompleteRecommendActionListener actionListener) {
        Intrinsics.checkNotNullParameter(actionListener, "l");
        listener = actionListener;
    }
}
