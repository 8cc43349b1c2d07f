/*
 * Follows the junk-clean widget into whichever screen it leads to: the scan screen normally, or
 * the result page when a clean happened shortly before. tapWidget sends the widget's
 * PendingIntent, then builds each started activity in turn until none starts another, and returns
 * the last one. GarbageCleanManager is a shared singleton whose scan result outlives a test, so
 * freshProcess clears it before and after each test.
 */
package com.ralrobex.master.function.appwidget

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import app.clean.garbage.ui.GarbageFragment
import com.ralrobex.master.function.clean.garbage.GarbageCleanActivity
import com.ralrobex.master.function.common.NewRecommandActivity
import com.sdandroid.server.ctscard.R
import com.torsavio.library.common.utils.PreferenceHelper
import com.torsavio.library.function.clean.garbage.GarbageCleanManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class CleanWidgetFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The widget's onUpdate, then a tap on it (the PendingIntent that onUpdate set), followed through the screens it opens. */
    private fun tapWidget(): Activity {
        CleanAppWidget().onUpdate(app, AppWidgetManager.getInstance(app), intArrayOf(1))
        PendingIntent.getActivity(app, 0, Intent(app, CleanIntentActivity::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)!!.send()
        // Each activity built may start the next; the loop ends when the queue is empty, so the
        // returned activity is the one left on screen. If the tap started nothing, activity is
        // still null and the !! throws.
        var activity: Activity? = null
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: return activity!!
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().visible().get()
        }
    }

    @Before @After
    fun freshProcess() {
        // a process that starts anew holds no scan from an earlier run, so none is left to the next test either
        GarbageCleanManager.getInstance().run { if (hasScanResult()) clean {} }
    }

    @Test
    fun theWidgetOpensTheJunkScanWithItsFindings() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // One 4096-byte file under Download is the only junk on storage, so every total on the
        // scan screen reads 4KB.
        File(Environment.getExternalStorageDirectory(), "Download/old.tmp").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4096)) }

        val clean = tapWidget() as GarbageCleanActivity
        // The scan runs on workers, so this polls for up to ten real seconds, idling the looper
        // 100 ms each round, until GarbageFragment fills the container.
        val deadline = System.currentTimeMillis() + 10_000
        while (clean.supportFragmentManager.findFragmentById(R.id.fl_container) !is GarbageFragment && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        // Runs what the fragment posted when it attached, so its views hold the totals before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("4KB", clean.findViewById<TextView>(R.id.tv_total_size)!!.text.toString())
        assertEquals(app.getString(R.string.system_garbage), clean.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals("清理 4KB", clean.findViewById<TextView>(R.id.tv_clean)!!.text.toString())
    }

    @Test
    fun soonAfterACleanTheWidgetShowsTheResultPage() {
        // A clean one minute ago counts as recent, so the tap skips the scan and lands on the
        // result page.
        PreferenceHelper.putLong("pre_garbage_clean_time", System.currentTimeMillis() - 60_000)

        val result = tapWidget() as NewRecommandActivity
        assertEquals(app.getString(R.string.garbage_clean), result.findViewById<TextView>(R.id.tv_back)!!.text.toString())
        assertEquals(app.getString(R.string.this_cleaned_up_garbage), result.findViewById<TextView>(R.id.tv_content)!!.text.toString().trim())
        // The content text ends with a space after the cleaned-garbage text, which is why the
        // check above trims it first.
        assertTrue(result.findViewById<TextView>(R.id.tv_content)!!.text.endsWith(" "))
    }
}
