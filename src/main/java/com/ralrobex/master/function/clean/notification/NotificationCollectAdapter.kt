/*
 * One row per collected notification: the posting app's icon is looked up by package name, with
 * the platform's default icon when that lookup fails, and the title and text are read from the
 * notification's extras.
 */
package com.ralrobex.master.function.clean.notification

import android.app.Notification
import android.content.pm.PackageManager
import android.service.notification.StatusBarNotification
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sdandroid.server.ctscard.R

/** The rows of the collected notifications: the posting app's icon, the title and the text. */
class NotificationCollectAdapter : RecyclerView.Adapter<NotificationCollectAdapter.Holder>() {
    private var items: List<StatusBarNotification> = emptyList()

    /**
     * Keeps the given list and rebinds every row.
     */
    fun submit(list: List<StatusBarNotification>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_notification_collect, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val sbn = items[position]
        val pm = holder.itemView.context.packageManager
        // The posting app may be gone; a NameNotFoundException falls back to the default activity
        // icon.
        try {
            holder.icon.setImageDrawable(pm.getApplicationIcon(sbn.packageName))
        } catch (e: PackageManager.NameNotFoundException) {
            holder.icon.setImageDrawable(pm.defaultActivityIcon)
        }
        val extras = sbn.notification.extras
        // A notification without a title or text gives null here, which leaves the view empty.
        holder.title.text = extras.getCharSequence(Notification.EXTRA_TITLE)
        holder.content.text = extras.getCharSequence(Notification.EXTRA_TEXT)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! make row creation fail at once if the layout lacks one of these ids.
         */
        val icon: ImageView = view.findViewById<ImageView>(R.id.iv_icon)!!
        val title: TextView = view.findViewById<TextView>(R.id.tv_title)!!
        val content: TextView = view.findViewById<TextView>(R.id.tv_content)!!
    }
}
