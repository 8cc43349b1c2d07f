/*
 * Shows a list of ResultItem in a RecyclerView. setItems swaps in the whole list and redraws every
 * row, and each row is a data-bound cell whose icon and title come from the item at its position.
 * After release the adapter holds no items, so it keeps nothing from the old page alive.
 */
package app.antivirus.result

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.clean.ui.databinding.ItemAntiVirusResultBinding
import app.library.core.function.model.ResultItem
import com.sdandroid.server.ctscard.R

/** The antivirus result grid: one cell per problem, its icon and its title. */
class ResultAdapter(context: Context) : RecyclerView.Adapter<ResultAdapter.Holder>() {
    private val inflater = LayoutInflater.from(context)
    private var items: List<ResultItem> = emptyList()

    class Holder(val binding: ItemAntiVirusResultBinding) : RecyclerView.ViewHolder(binding.root)

    fun setItems(items: List<ResultItem>) {
        this.items = items
        // This is a full refresh: the old and new lists are not compared.
        notifyDataSetChanged()
    }

    /** Drops the items when the page's view goes. */
    fun release() {
        setItems(emptyList())
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(DataBindingUtil.inflate(inflater, R.layout.item_anti_virus_result, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.ivIcon.setImageResource(items[position].icon)
        holder.binding.tvTitle.text = items[position].title
    }
}
