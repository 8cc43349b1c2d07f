package com.ralrobex.master.function.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.sdandroid.server.ctscard.R
import com.torsavio.library.ui.model.AppItem

/** The memory boost screen's grid of the running apps' icons. */
class MemoryAccelerateAdapter(private val context: Context) :
    RecyclerView.Adapter<MemoryAccelerateAdapter.IconHolder>() {
    private var items: List<AppItem> = emptyList()

    fun setData(items: List<AppItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_memory_app, parent, false)
        return IconHolder(view as ImageView)
    }

    override fun onBindViewHolder(holder: IconHolder, position: Int) {
        holder.icon.setImageDrawable(items[position].icon)
    }

    override fun getItemCount(): Int = items.size

    class IconHolder(val icon: ImageView) : RecyclerView.ViewHolder(icon)
}
