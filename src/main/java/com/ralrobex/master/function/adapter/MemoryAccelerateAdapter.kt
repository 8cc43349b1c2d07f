/*
 * Shows one icon per running app in a grid; setData swaps the whole list and rebinds every cell.
 */
package com.ralrobex.master.function.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.clean.ui.databinding.ItemMemoryAccelerateBinding
import com.sdandroid.server.ctscard.R
import com.torsavio.library.ui.model.AppItem

/** The memory boost screen's grid of the running apps' icons. */
class MemoryAccelerateAdapter(private val context: Context) :
    RecyclerView.Adapter<MemoryAccelerateAdapter.IconHolder>() {
    /**
     * Empty until setData, so the grid starts with no cells.
     */
    private var items: List<AppItem> = emptyList()

    /**
     * Keeps the caller's list reference and redraws all cells; there are no per-item change
     * events.
     */
    fun setData(items: List<AppItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Inflates with the constructor's context, not the parent's; attachToRoot is false because
     * RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        IconHolder(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_memory_accelerate, parent, false))

    override fun onBindViewHolder(holder: IconHolder, position: Int) {
        // Only the icon is bound; the drawable object comes straight from the AppItem.
        holder.binding.ivIcon.setImageDrawable(items[position].icon)
    }

    override fun getItemCount(): Int = items.size

    class IconHolder(val binding: ItemMemoryAccelerateBinding) : RecyclerView.ViewHolder(binding.root)
}
