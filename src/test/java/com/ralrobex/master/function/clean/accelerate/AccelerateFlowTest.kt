package com.ralrobex.master.function.clean.accelerate

import android.Manifest
import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import android.widget.TextView
import com.ralrobex.master.function.common.NewRecommandActivity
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
import org.robolectric.shadows.ShadowWifiInfo
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AccelerateFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Lets the screen run, workers included, until it starts the next one. */
    private fun nextScreen(): Intent {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(50) // the Wi-Fi animation loads on a worker
        }
        error("no screen started")
    }

    @Test
    fun boostThenTheWiFiStepEndsOnTheResultPageWithTheChannel() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val wifi = shadowOf(app.getSystemService(WifiManager::class.java))
        wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setBSSID("02:00:00:00:00:01") })
        wifi.setScanResults(listOf(ScanResult().apply { BSSID = "02:00:00:00:00:01"; frequency = 2437 }))

        AccelerateActivity.start(app, 0, "home")
        val boost = Robolectric.buildActivity(AccelerateActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
        val result = Robolectric.buildActivity(NewRecommandActivity::class.java, nextScreen()).setup().visible().get()
        assertTrue(boost.isFinishing)
        assertEquals("加速完成", result.requireViewById<TextView>(R.id.tv_back).text.toString())
        assertEquals(app.getString(R.string.finish_speed_up_desc), result.requireViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals(app.getString(R.string.wifi_channel_result_desc) + " 6", result.requireViewById<TextView>(R.id.tv_content2).text.toString())
    }
}
