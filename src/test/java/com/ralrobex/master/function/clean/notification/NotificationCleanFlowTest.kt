/*
 * Walks through notification cleaning from the request for listener access to the result page. The
 * test plays the system's part: it enables the listener in secure settings, creates the service
 * with two active notifications and connects it by hand. The resumed screen then counts the
 * notifications, and cleaning clears them from the service and opens the result page with the
 * count. The service is built directly with Robolectric, so onListenerConnected and
 * onListenerDisconnected are called explicitly.
 */
package com.ralrobex.master.function.clean.notification

import android.app.Activity
import android.app.Notification
import android.content.ComponentName
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.ralrobex.master.function.common.NewRecommandActivity
import com.sdandroid.server.ctscard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class NotificationCleanFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The screen the job is started from. */
    private fun home() = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun notification(title: String): Notification =
        Notification.Builder(app, "c").setContentTitle(title).setContentText("$title text").build()

    @Test
    fun cleaningNotificationsAfterGrantingAccessEndsOnTheResultPage() {
        NotificationCleanActivity.start(home(), "home")
        val controller = Robolectric.buildActivity(NotificationCleanActivity::class.java, shadowOf(app).nextStartedActivity)
        val screen = controller.setup().visible().get()
        assertNotNull(screen.findViewById<View>(R.id.tv_num))
        screen.findViewById<View>(R.id.btn_open_settings)!!.performClick()
        // 300 ms lets the posted starts run, so both the settings page and the guide have been
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // The guide over the settings page is started last, so it comes first.
        assertEquals(NotificationAccessGuideActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).nextStartedActivity.action)

        // The user allows access in the system settings; the system then binds the listener.
        val listener = ComponentName(app, NotificationCollectService::class.java).flattenToString()
        // enabled_notification_listeners is the secure setting where granted listeners are kept as
        // flattened component names.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", listener)
        val service = Robolectric.buildService(NotificationCollectService::class.java).create().get()
        shadowOf(service).addActiveNotification("com.example.chat", 1, notification("message"))
        shadowOf(service).addActiveNotification("com.example.mail", 2, notification("mail"))
        service.onListenerConnected()
        // Pausing and resuming makes the screen check access again, as on a return from the
        // settings page.
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // Both active notifications on the service are counted, so the count text reads 2.
        assertEquals(app.getString(R.string.notification_collect_count, 2), screen.text(R.id.tv_count))

        screen.findViewById<View>(R.id.btn_clean)!!.performClick()
        val started = shadowOf(app).nextStartedActivity!!
        assertEquals(NewRecommandActivity::class.java.name, started.component!!.className)
        val result = Robolectric.buildActivity(NewRecommandActivity::class.java, started).setup().visible().get()
        assertTrue(screen.isFinishing)
        // Cleaning cancels every active notification on the service.
        assertEquals(emptyList<Any>(), service.activeNotifications.toList())
        assertEquals(app.getString(R.string.notification_clean_title), result.text(R.id.tv_back))
        // The result page carries the same count of 2 as the screen showed before cleaning.
        assertEquals("已清理 2 条通知", result.text(R.id.tv_content))
        // Disconnects the listener, ending the connection opened by hand above.
        service.onListenerDisconnected()
    }
}
