/*
 * Checks the notification listener service under Robolectric by seeding the shadow's active
 * notifications and then calling the listener callbacks by hand. onListenerConnected has to come
 * after the seeding, because the tests expect it to collect what is already active;
 * onNotificationPosted then adds one more entry. The collected list is read from the companion's
 * shared notifications value, and clean acts on that same list. Since that value outlives a single
 * service instance, every test disconnects the service afterwards.
 */
package com.ralrobex.master.function.clean.notification

import android.app.Notification
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationCollectServiceTest {
    private val service = Robolectric.buildService(NotificationCollectService::class.java).create().get()
    /**
     * The shadow holds the notifications that service.activeNotifications returns and that clean
     * cancels.
     */
    private val active = shadowOf(service)

    /**
     * Builds a notification titled title on channel "c", then ORs the extra flags
     * (FLAG_ONGOING_EVENT, FLAG_NO_CLEAR) into whatever the builder set; the default 0 leaves them
     * as built.
     */
    private fun notification(title: String, flags: Int = 0): Notification =
        Notification.Builder(RuntimeEnvironment.getApplication(), "c").setContentTitle(title).build()
            .apply { this.flags = this.flags or flags }

    /**
     * Reads each collected entry's EXTRA_TITLE in stored order; the !! fails the test if nothing
     * has been published yet.
     */
    private fun collectedTitles() =
        NotificationCollectService.notifications.value!!.map { it.notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString() }

    @After
    fun disconnect() = service.onListenerDisconnected()

    @Test
    fun keepsOtherAppsClearableNotificationsOnly() {
        active.addActiveNotification("com.example.chat", 1, notification("message"))
        // Both the service's own package and an ongoing notification are expected to be left out
        // of the collection.
        active.addActiveNotification(service.packageName, 2, notification("own"))
        active.addActiveNotification("com.example.music", 3, notification("playing", Notification.FLAG_ONGOING_EVENT))
        service.onListenerConnected()
        assertEquals(listOf("message"), collectedTitles())

        val key = active.addActiveNotification("com.example.mail", 4, notification("mail"))
        // Passes the shadow's record with the key that addActiveNotification returned, as the
        // system would hand it over.
        service.onNotificationPosted(service.activeNotifications.single { it.key == key })
        assertEquals(listOf("message", "mail"), collectedTitles())
    }

    @Test
    fun cleanCancelsWhatWasCollected() {
        active.addActiveNotification("com.example.chat", 1, notification("message"))
        active.addActiveNotification("com.example.mail", 2, notification("mail"))
        active.addActiveNotification("com.example.music", 3, notification("playing", Notification.FLAG_NO_CLEAR))
        service.onListenerConnected()

        // clean returns how many it cancelled: the two clearable ones, while the FLAG_NO_CLEAR one
        // stays active.
        assertEquals(2, NotificationCollectService.clean())
        assertEquals(listOf("com.example.music"), service.activeNotifications.map { it.packageName })
        assertEquals(emptyList<String>(), collectedTitles())
    }

    @Test
    fun cleanCancelsNothingWithoutAccess() {
        // With the listener never connected, clean is expected to report 0.
        assertEquals(0, NotificationCollectService.clean())
    }
}
