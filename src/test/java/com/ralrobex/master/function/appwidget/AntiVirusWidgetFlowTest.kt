/*
 * Checks that a tap on the antivirus widget goes through a hop activity that forwards to the scan,
 * tagged with the widget source, and that the scan ends on its findings. tapWidget relies on
 * onUpdate having created the PendingIntent, since FLAG_NO_CREATE only finds an existing one and
 * the !! throws otherwise. The unlock preference is set first so the hop forwards straight to the
 * scan rather than to an unlock step.
 */
package com.ralrobex.master.function.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.ralrobex.master.function.antivirus.AntiVirusActivity
import com.sdandroid.server.ctscard.R
import com.torsavio.library.common.utils.PreferenceHelper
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
class AntiVirusWidgetFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The widget's tap: the PendingIntent its onUpdate set on the widget. */
    private fun tapWidget(): Intent {
        AntiVirusAppWidget().onUpdate(app, AppWidgetManager.getInstance(app), intArrayOf(1))
        val tap = PendingIntent.getActivity(app, 0, AntiVirusIntentActivity.Companion().createIntent(app),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)!!
        tap.send()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun theWidgetOpensTheScanWhichEndsOnItsFindings() {
        PreferenceHelper.putBoolean("has_use_anti_virus", true) // the unlock, as a try sets it
        // setup runs the hop's onCreate, which starts the scan intent and finishes itself, so both
        // can be checked right after.
        val hop = Robolectric.buildActivity(AntiVirusIntentActivity::class.java, tapWidget()).setup().get()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(AntiVirusActivity::class.java.name, next.component!!.className)
        assertEquals("appwidget", next.getStringExtra("source"))
        assertEquals(true, hop.isFinishing)

        val scan = Robolectric.buildActivity(AntiVirusActivity::class.java, next).setup().visible().get()
        // Five simulated seconds carry the scan to its end, when the count and the button's label
        // switch to the findings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(app.getString(R.string.find_serious_problem, "1"), scan.requireViewById<TextView>(R.id.tv_anti_virus_count).text.toString())
        assertEquals(app.getString(R.string.handle_now_label), scan.requireViewById<TextView>(R.id.btn_scan).text.toString())
    }
}
