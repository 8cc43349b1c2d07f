/*
 * Binds one PellaNiaItem into a data-bound grid tile. The title comes from a string resource, the
 * byte size is formatted without a decimal, and the choose icon follows isSelected. Taps are not
 * handled here; they are handed, with the item, to the listener given at construction.
 */
package pellania.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.clean.ui.databinding.WxCleanItemLayoutBinding
import app.common.library.core.listener.ItemClickListener
import app.pellania.model.PellaNiaItem
import app.ui.adapter.InflatingItemBinder
import app.utils.FormatUtils
import com.sdandroid.server.ctscard.R

/** A tile of the WeChat clean grid: a kind of file, its size and whether it is chosen; a tap goes to the listener. */
class PellaNiaItemBinder(private val context: Context, private val listener: ItemClickListener<PellaNiaItem>) :
    InflatingItemBinder<PellaNiaItem, PellaNiaItemBinder.Holder>() {

    class Holder(val binding: WxCleanItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    override fun inflateViewHolder(layoutInflater: LayoutInflater, viewGroup: ViewGroup) =
        Holder(DataBindingUtil.inflate(layoutInflater, R.layout.wx_clean_item_layout, viewGroup, false))

    override fun bind(vh: Holder, item: PellaNiaItem) {
        vh.binding.tvTitle.text = context.getString(item.titleRes)
        vh.binding.tvSize.text = FormatUtils.formatSize(item.size, false)
        vh.binding.ivChoose.setImageResource(if (item.isSelected) R.drawable.ic_chosen else R.drawable.ic_choose_default)
        /**
         * A new click listener is set on every bind, so a recycled holder reports the item it
         * shows now, not the one it was first bound to.
         */
        vh.binding.root.setOnClickListener { listener.onItemClick(item) }
    }
}
