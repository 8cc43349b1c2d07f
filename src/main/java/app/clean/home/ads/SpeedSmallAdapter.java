/*
 * Binds HomeItem entries to the small home card layout of a multi-type list, mirroring the big
 * card in everything but the layout it inflates. inflateViewHolder creates the view through data
 * binding, the holder re-attaches the binding to that root, and bind writes icon, title and status
 * text. The warning flag on the item selects both the text source and the text colour, with
 * warning and normal values each drawn from the item and colour resources. Tapping the card root
 * passes the bound item to the click listener handed to the constructor.
 */
package app.clean.home.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.ui.databinding.HomeSpeedSmallLayoutBinding;
import app.common.library.core.listener.ItemClickListener;
import app.home.HomeItem;

import com.sdandroid.server.ctscard.R;

import app.ui.adapter.InflatingItemBinder;

import kotlin.jvm.internal.Intrinsics;

public final class SpeedSmallAdapter extends InflatingItemBinder<HomeItem, SpeedSmallAdapter.SpeedSmallViewHolder> {

    public static final class SpeedSmallViewHolder extends RecyclerView.ViewHolder {
        /**
         * Null when no generated binding matches the view; bind throws on it through checkNotNull
         * instead of failing later on a view field.
         */
        public final HomeSpeedSmallLayoutBinding binding;

        public SpeedSmallViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // The view comes from inflateViewHolder's data-binding inflate, so bind can attach to
            // it. Null is only checked when bind(holder, item) runs.
            binding = DataBindingUtil.bind(itemView);
        }

        public final HomeSpeedSmallLayoutBinding getBinding() {
            return binding;
        }
    }

    /**
     * Gets the HomeItem most recently bound to the tapped card.
     */
    public final ItemClickListener<HomeItem> itemClick;

    public SpeedSmallAdapter(ItemClickListener<HomeItem> itemClick) {
        super();
        Intrinsics.checkNotNullParameter(itemClick, "itemClick");
        this.itemClick = itemClick;
    }

    public final ItemClickListener<HomeItem> getItemClick() {
        return itemClick;
    }

    @Override
    public void bind(SpeedSmallViewHolder viewHolder, final HomeItem item) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        HomeSpeedSmallLayoutBinding binding = viewHolder.getBinding();
        // Fails at once when the binding in the holder is null.
        Intrinsics.checkNotNull(binding);
        // Example: with isWarning true the icon comes from getWarnRes, with false from getIconRes.
        binding.ivIcon.setImageResource(item.isWarning() ? item.getWarnRes() : item.getIconRes());
        TextView textView = viewHolder.getBinding().tvTitle;
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemBinding.tvTitle");
        textView.setText(item.getTitle());
        TextView textView2 = viewHolder.getBinding().tvContent;
        Intrinsics.checkNotNullExpressionValue(textView2, "holder.itemBinding.tvContent");
        // The same flag picks the text: getContent for a warning, getCleanedCon otherwise.
        textView2.setText(item.isWarning() ? item.getContent() : item.getCleanedCon());
        // Setting a colour in both cases keeps a recycled card from carrying a warning colour over
        // to a normal item.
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
        // Replacing the listener on each bind ties the click to the current item, not to whatever
        // the recycled view held before.
        viewHolder.getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                getItemClick().onItemClick(item);
            }
        });
    }

    @Override
    public SpeedSmallViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Passing false for attachToRoot leaves adding the view to the parent to RecyclerView.
        HomeSpeedSmallLayoutBinding binding = DataBindingUtil.inflate(inflater, R.layout.home_speed_small_layout, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "binding");
        View root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return new SpeedSmallViewHolder(root);
    }
}
