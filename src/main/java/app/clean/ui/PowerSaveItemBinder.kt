/*
 * Binds a CleanItem into a grid cell through InflatingItemBinder. inflateViewHolder makes the
 * data-bound cell, and bind fills in the icon and title, dims the cell and routes taps to the
 * listener.
 */
package app.clean.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.clean.ui.databinding.CleanItemLayoutBinding
import app.common.library.core.listener.ItemClickListener
import app.library.core.function.power.CleanItem
import app.ui.adapter.InflatingItemBinder
import com.sdandroid.server.ctscard.R

/** A cell of the power-saving grid: a power-drawing setting, dimmed once it saves power; a tap goes to the listener. */
class PowerSaveItemBinder(context: Context, private val listener: ItemClickListener<CleanItem>) :
    InflatingItemBinder<CleanItem, PowerSaveItemBinder.Holder>() {

    class Holder(val binding: CleanItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    override fun inflateViewHolder(layoutInflater: LayoutInflater, viewGroup: ViewGroup) =
        Holder(DataBindingUtil.inflate(layoutInflater, R.layout.clean_item_layout, viewGroup, false))

    override fun bind(vh: Holder, item: CleanItem) {
        vh.binding.ivIcon.setImageResource(item.iconRes)
        vh.binding.tvTitle.text = item.title
        /**
         * isEnabled reads the system setting at each bind, so a rebind after the setting changes
         * shows the new state.
         */
        vh.binding.root.alpha = if (item.isEnabled) 1f else 0.5f
        /**
         * A new listener is set on every bind, so a recycled holder reports the item it shows now.
         */
        vh.binding.root.setOnClickListener { listener.onItemClick(item) }
    }
}
