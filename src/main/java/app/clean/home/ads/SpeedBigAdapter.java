/*
 * Binds HomeItem entries to the large home card layout in a multi-type list. inflateViewHolder
 * inflates the data-binding layout with attachToRoot false and wraps its root in a holder, whose
 * constructor attaches the binding again. bind then fills the icon, title and status text from the
 * item. The item's warning flag picks one of two sets: warning icon, content text and the
 * speed_warning_color colour, or normal icon, cleaned text and the black_alpha_40 colour. A tap on
 * the card root hands the bound item to the listener given at construction.
 */
package app.clean.home.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.ui.databinding.HomeSpeedBigLayoutBinding;
import app.common.library.core.listener.ItemClickListener;
import app.home.HomeItem;

import com.sdandroid.server.ctscard.R;

import app.ui.adapter.InflatingItemBinder;

import kotlin.jvm.internal.Intrinsics;

public final class SpeedBigAdapter extends InflatingItemBinder<HomeItem, SpeedBigAdapter.SpeedBigViewHolder> {

    public static final class SpeedBigViewHolder extends RecyclerView.ViewHolder {
        /**
         * Can hold null when DataBindingUtil.bind finds no generated binding for the view; bind
         * fails fast on that through checkNotNull.
         */
        public final HomeSpeedBigLayoutBinding binding;

        public SpeedBigViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // inflateViewHolder passes the root of a data-binding inflate, which is what bind
            // expects. The null check happens later, in bind(holder, item).
            binding = DataBindingUtil.bind(itemView);
        }

        public final HomeSpeedBigLayoutBinding getBinding() {
            return binding;
        }
    }

    /**
     * Receives the exact HomeItem last bound to the tapped card.
     */
    public final ItemClickListener<HomeItem> itemClick;

    public SpeedBigAdapter(ItemClickListener<HomeItem> itemClick) {
        super();
        Intrinsics.checkNotNullParameter(itemClick, "itemClick");
        this.itemClick = itemClick;
    }

    public final ItemClickListener<HomeItem> getItemClick() {
        return itemClick;
    }

    @Override
    public void bind(SpeedBigViewHolder viewHolder, final HomeItem item) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        HomeSpeedBigLayoutBinding binding = viewHolder.getBinding();
        // Throws right here if the holder's binding is null, before any view is touched.
        Intrinsics.checkNotNull(binding);
        // A warning item shows getWarnRes, any other item shows getIconRes.
        binding.ivIcon.setImageResource(item.isWarning() ? item.getWarnRes() : item.getIconRes());
        TextView textView = viewHolder.getBinding().tvTitle;
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemBinding.tvTitle");
        textView.setText(item.getTitle());
        TextView textView2 = viewHolder.getBinding().tvContent;
        Intrinsics.checkNotNullExpressionValue(textView2, "holder.itemBinding.tvContent");
        // Warning items show getContent; the rest show getCleanedCon.
        textView2.setText(item.isWarning() ? item.getContent() : item.getCleanedCon());
        // Both branches set the colour so that a recycled card that last showed a warning does not
        // keep the warning colour for a normal item.
        if (item.isWarning()) {
            TextView textView3 = viewHolder.getBinding().tvContent;
            View itemView = viewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
            textView3.setTextColor(itemView.getResources().getColor(R.color.speed_warning_color));
        } else {
            TextView textView4 = viewHolder.getBinding().tvContent;
            View itemView2 = viewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView2, "holder.itemView");
            textView4.setTextColor(itemView2.getResources().getColor(R.color.black_alpha_40));
        }
        // A new listener replaces the old one on each bind, so a reused card reports the item it
        // shows now.
        viewHolder.getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                getItemClick().onItemClick(item);
            }
        });
    }

    @Override
    public SpeedBigViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        HomeSpeedBigLayoutBinding binding = DataBindingUtil.inflate(inflater, R.layout.home_speed_big_layout, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "binding");
        View root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return new SpeedBigViewHolder(root);
    }
}
