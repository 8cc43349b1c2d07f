/*
 * Runs the power saving screen from a plain host activity and follows it to its result page,
 * reading the next started intent to build whichever screen was opened. The first test lets the
 * optimize run reach 100 percent and then waits one more second for the hand over. The second test
 * picks a screen lock time without the right to write system settings, and checks that the choice
 * is written once the right is granted on return.
 */
package com.ralrobex.master.function.power

import android.app.Activity
import android.app.AppOpsManager
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.library.core.function.power.PowerHelper
import com.sdandroid.server.ctscard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class PowerSavingFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun next(): Activity {
        // Throws if nothing was started; the class name in the intent decides which activity type
        // is built.
        val intent = shadowOf(app).nextStartedActivity!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().visible().get()
    }

    /** The screen the job is started from. */
    private fun home() = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Throws NullPointerException when the id is missing from the screen.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun savingPowerEndsOnTheResultPage() {
        PowerSavingActivity.start(home())
        val screen = next()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PowerHelper.powerNumber().toString(), screen.text(R.id.tv_power_number))
        screen.findViewById<View>(R.id.btn_optimize)!!.performClick()

        // Five seconds runs the optimize progress to its end before the screen posts the hand
        // over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals("100", screen.text(R.id.tv_percent))
        assertEquals(app.getString(R.string.opened_save_power), screen.text(R.id.tv_content))
        // One more second lets the screen start the result page and finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val result = next()
        assertTrue(screen.isFinishing)
        assertEquals("超级省电", result.text(R.id.tv_back))
        assertEquals("手机已成功省电 ${PowerHelper.getSavePercent()}%", result.text(R.id.tv_content))
    }

    @Test
    fun aLockTimePickedWithoutTheWriteRightIsWrittenOnceTheUserGrantsIt() {
        val ops = shadowOf(app.getSystemService(AppOpsManager::class.java))
        // MODE_ERRORED denies the settings write, so picking a time must first ask for it.
        ops.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        PowerSavingActivity.start(home())
        val screen = next()
        screen.findViewById<View>(R.id.layout_lock_time)!!.performClick()
        val rows = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.ll_options)!!
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_name)!!.text == "30秒" }.performClick()

        val ask = shadowOf(screen).nextStartedActivityForResult!!
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.intent.action)
        // The settings request names this package in a package: URI.
        assertEquals("package:${app.packageName}", ask.intent.dataString)
        ops.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // The grant is set before the result arrives and the result code is RESULT_CANCELED, so
        // the write checked below follows from the right itself, not from the result code.
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("30秒", screen.text(R.id.tv_selected))
        // The 30秒 row becomes 30,000 ms in SCREEN_OFF_TIMEOUT.
        assertEquals(30_000, Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT))
    }
}
