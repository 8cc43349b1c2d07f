package com.ralrobex.master.function.locker

import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.widget.TextView
import com.sdandroid.server.ctscard.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChargingActivityTest {

    private fun battery(level: Int, status: Int) = Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level)
        .putExtra(BatteryManager.EXTRA_SCALE, 200)
        .putExtra(BatteryManager.EXTRA_STATUS, status)

    @Test
    fun chargingPageShowsTheSystemBatteryStateAndFollowsIt() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(90, BatteryManager.BATTERY_STATUS_CHARGING))
        val activity = Robolectric.buildActivity(ChargingActivity::class.java).setup().get()

        val level = activity.requireViewById<TextView>(R.id.tv_charging_level)
        val status = activity.requireViewById<TextView>(R.id.tv_charging_status)
        assertEquals("45%", level.text.toString())
        assertEquals("正在充电", status.text.toString())

        activity.sendStickyBroadcast(battery(200, BatteryManager.BATTERY_STATUS_FULL))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("100%", level.text.toString())
        assertEquals("已充满", status.text.toString())

        activity.sendStickyBroadcast(battery(100, BatteryManager.BATTERY_STATUS_DISCHARGING))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("未在充电", status.text.toString())
    }
}
