/*
 * While connected, keeps the shared notifications list matching what is active, minus this app's
 * own and the non-clearable ones. The static clean reaches the connected service through instance.
 */
package com.ralrobex.master.function.clean.notification

import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import androidx.lifecycle.MutableLiveData

/**
 * The notification listener the system binds while the app has notification access. It collects the
 * notifications of other apps that the user could clear (this app's own and ongoing ones stay out), and
 * cancels them all on [clean].
 */
class NotificationCollectService : NotificationListenerService() {

    override fun onListenerConnected() {
        // Keeps the connected service so the static clean can cancel through it.
        instance = this
        // Starts from what is already active, since posts that came earlier are never delivered.
        notifications.value = activeNotifications.filter { keeps(it) }
    }

    /**
     * Clears the list and instance, so clean does nothing until the next connect.
     */
    override fun onListenerDisconnected() {
        instance = null
        notifications.value = emptyList()
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        if (keeps(sbn)) {
            // Drops any entry with the same key first, so an updated notification moves to the end
            // and is not counted twice.
            notifications.value = notifications.value!!.filter { it.key != sbn.key } + sbn
        }
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification) {
        // Also runs for the notifications clean cancels; by then the list is already empty, so
        // nothing changes.
        notifications.value = notifications.value!!.filter { it.key != sbn.key }
    }

    /** Clearable excludes the ongoing ones and those marked no-clear, which cancelling would not remove. */
    private fun keeps(sbn: StatusBarNotification): Boolean = sbn.packageName != packageName && sbn.isClearable

    companion object {
        /** What is collected now, newest last. */
        @JvmField
        val notifications = MutableLiveData<List<StatusBarNotification>>(emptyList())

        /**
         * Null whenever no listener is connected.
         */
        private var instance: NotificationCollectService? = null

        /** Cancels every collected notification and empties the list; returns how many were cancelled. */
        @JvmStatic
        fun clean(): Int {
            // With no connected service, nothing is cancelled and the list stays as it is.
            val service = instance ?: return 0
            val collected = notifications.value!!
            // Cancels by key, the form that reaches other apps' notifications.
            collected.forEach { service.cancelNotification(it.key) }
            // Emptied at once, without waiting for each removal to come back.
            notifications.value = emptyList()
            return collected.size
        }
    }
}
