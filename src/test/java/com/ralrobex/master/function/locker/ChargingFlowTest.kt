/*
 * Feeds ChargingActivity sticky ACTION_BATTERY_CHANGED broadcasts and checks its level text,
 * status text and progress bar as they follow the battery. It then checks that recreating the
 * screen leaves a single fragment.
 */
package com.ralrobex.master.function.locker

import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.widget.ProgressBar
import android.widget.TextView
import com.sdandroid.server.ctscard.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The charging screen, on the battery state the system broadcasts. Nothing in the app starts it; the test does. */
@RunWith(RobolectricTestRunner::class)
class ChargingFlowTest {

    /**
     * Scale is 200, so the shown percent is level * 100 / 200: 90 gives 45%, 200 gives 100%, and
     * 100 gives 50%.
     */
    private fun battery(level: Int, status: Int) = Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level)
        .putExtra(BatteryManager.EXTRA_SCALE, 200)
        .putExtra(BatteryManager.EXTRA_STATUS, status)

    @Test
    fun chargingScreenShowsTheBatteryStateAndFollowsIt() {
        // Sent sticky before the screen exists, so the state is already current when the screen
        // starts.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(90, BatteryManager.BATTERY_STATUS_CHARGING))
        val activity = Robolectric.buildActivity(ChargingActivity::class.java).setup().visible().get()
        fun shown() = listOf(R.id.tv_charging_level, R.id.tv_charging_status).map { activity.requireViewById<TextView>(it).text.toString() }
        assertEquals(listOf("45%", "正在充电"), shown())
        assertEquals(45, activity.requireViewById<ProgressBar>(R.id.pb_charging).progress)

        // Later broadcasts reach the screen's receiver only once the main looper runs.
        activity.sendStickyBroadcast(battery(200, BatteryManager.BATTERY_STATUS_FULL))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("100%", "已充满"), shown())

        activity.sendStickyBroadcast(battery(100, BatteryManager.BATTERY_STATUS_DISCHARGING))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("50%", "未在充电"), shown())
    }

    @Test
    fun aRecreatedChargingScreenShowsOneChargingPage() {
        val controller = Robolectric.buildActivity(ChargingActivity::class.java).setup()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // Recreation must not add a second charging fragment beside the restored one.
        assertEquals(1, controller.get().supportFragmentManager.fragments.size)
    }
}
