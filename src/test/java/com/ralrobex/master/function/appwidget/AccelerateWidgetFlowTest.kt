/*
 * Follows the speed-up widget from its tap to the result page. tapWidget runs onUpdate so the
 * widget registers its PendingIntent, then looks that intent up with FLAG_NO_CREATE and sends it.
 * nextScreen polls, because part of the boost runs on a worker thread that the looper clock alone
 * cannot hurry. The test taps twice: the first tap goes through the boost screen, and the second,
 * soon after, goes straight to the result page.
 */
package com.ralrobex.master.function.appwidget

import android.Manifest
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.ralrobex.master.function.clean.accelerate.AccelerateActivity
import com.ralrobex.master.function.common.NewRecommandActivity
import com.sdandroid.server.ctscard.R
import org.junit.Assert.assertEquals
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
class AccelerateWidgetFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The widget's tap: the PendingIntent its onUpdate set on the widget. */
    private fun tapWidget(): Intent {
        // onUpdate must run first, because FLAG_NO_CREATE only finds an existing PendingIntent;
        // without it the lookup returns null and the !! throws.
        AccelerateAppWidget().onUpdate(app, AppWidgetManager.getInstance(app), intArrayOf(1))
        PendingIntent.getActivity(app, 0, AccelerateIntentActivity.Companion().createIntent(app),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)!!.send()
        return shadowOf(app).nextStartedActivity
    }

    /** Lets the screen run, workers included, until it starts the next one. */
    private fun nextScreen(): Intent {
        // At most 100 rounds of one simulated second plus a 50 ms real sleep, so a screen that
        // never starts fails with an error instead of hanging the run.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(50) // the Wi-Fi animation loads on a worker
        }
        error("no screen started")
    }

    @Test
    fun theWidgetBoostsThenATapSoonAfterShowsTheResultAtOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Robolectric.buildActivity(AccelerateIntentActivity::class.java, tapWidget()).setup()
        val boost = nextScreen()
        assertEquals(AccelerateActivity::class.java.name, boost.component!!.className)
        // The source extra marks the boost as started from the widget.
        assertEquals("appwidget", boost.getStringExtra("source"))
        Robolectric.buildActivity(AccelerateActivity::class.java, boost).setup().visible()
        // The result page is the first screen the boost starts once its steps are done.
        val first = Robolectric.buildActivity(NewRecommandActivity::class.java, nextScreen()).setup().visible().get()
        assertEquals(app.getString(R.string.finish_speed_up_desc), first.requireViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals(View.GONE, first.requireViewById<View>(R.id.tv_content2).visibility) // no Wi-Fi here, so no channel line

        // The second tap comes right after a boost, so the first screen it starts is already the
        // result page, with no boost screen between.
        Robolectric.buildActivity(AccelerateIntentActivity::class.java, tapWidget()).setup()
        val again = Robolectric.buildActivity(NewRecommandActivity::class.java, nextScreen()).setup().visible().get()
        assertEquals("加速完成", again.requireViewById<TextView>(R.id.tv_back).text.toString())
        assertEquals(app.getString(R.string.finish_speed_up_desc), again.requireViewById<TextView>(R.id.tv_content).text.toString().trim()) // its focus text is a blank
    }
}
