/*
 * Puts a connected Wi-Fi network into the Robolectric WifiManager before each test and runs the
 * Wi-Fi accelerate and channel optimize screens until they hand over to the common result page,
 * whose three text lines are compared. Frequencies convert to 2.4 GHz channels as (frequency −
 * 2407) / 5, so 2437 MHz is channel 6, 2422 is 3 and 2442 is 7. Without a completed connection the
 * accelerate screen finishes at setup with a toast and starts nothing.
 */
package com.ralrobex.master.function.wifi

import android.app.Activity
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Looper
import android.widget.TextView
import com.ralrobex.master.function.common.NewRecommandActivity
import com.sdandroid.server.ctscard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import java.time.Duration

/** The Wi-Fi jobs on the phone's Wi-Fi as the test sets it: joined to a network on channel 6, with networks on channels 3 and 7 around. */
@RunWith(RobolectricTestRunner::class)
class WifiFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun joinWifi() {
        val manager = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        @Suppress("DEPRECATION") manager.setWifiEnabled(true)
        val wifi = shadowOf(manager)
        wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also {
            // COMPLETED is the supplicant state of a finished association; the bare WifiInfo the
            // last test installs has none of these values set.
            shadowOf(it).setSupplicantState(SupplicantState.COMPLETED)
            shadowOf(it).setBSSID("00:00:00:00:00:06")
            shadowOf(it).setFrequency(2437)
            // -50 dBm is the level the accelerate test turns into its expected percent.
            shadowOf(it).setRssi(-50)
            shadowOf(it).setLinkSpeed(72)
        })
        wifi.setScanResults(listOf(network("00:00:00:00:00:06", 2437), network("00:00:00:00:00:03", 2422), network("00:00:00:00:00:07", 2442)))
    }

    private fun network(bssid: String, frequency: Int) = ScanResult().apply {
        BSSID = bssid
        this.frequency = frequency
        // Each network is given a 20 MHz width, the width the overlap count in the channel test is
        // based on.
        channelWidth = ScanResult.CHANNEL_WIDTH_20MHZ
    }

    /** Runs the screen [start] opens until it opens the result page, then gives that page's title and lines. */
    @Suppress("UNCHECKED_CAST")
    private fun resultOf(start: (Context) -> Unit): List<String> {
        start(app)
        val intent = shadowOf(app).nextStartedActivity
        // The screen type comes from the started intent, so one helper serves both screens.
        val check = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        // Up to 100 rounds of two looper seconds and a 50 ms real sleep; once the screen is
        // finishing, the remaining rounds do nothing.
        repeat(100) {
            if (check.isFinishing) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            Thread.sleep(50) // the Wi-Fi animation loads on a worker
        }
        assertTrue(check.isFinishing)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(NewRecommandActivity::class.java.name, next.component!!.className)
        val page = Robolectric.buildActivity(NewRecommandActivity::class.java, next).setup().get()
        // The title, then the two content lines of the result page.
        return listOf(R.id.tv_back, R.id.tv_content, R.id.tv_content2).map { page.requireViewById<TextView>(it).text.toString() }
    }

    @Test
    fun accelerationShowsTheSignalAndTheLinkSpeed() {
        // calculateSignalLevel with 101 levels maps -50 dBm onto 0 to 100, the percent the page
        // should print.
        val signal = WifiManager.calculateSignalLevel(-50, 101)
        assertEquals(listOf("网络加速", "WiFi信号强度： $signal%", "连接速度： 72Mbps"), resultOf { WiFiAccelerateActivity.start(it) })
    }

    @Test
    fun channelOptimizationShowsTheOverlapAndTheQuietestChannel() {
        // The networks on channels 3 and 7 overlap channel 6; channel 11 is free.
        assertEquals(listOf("信道优化", "当前WiFi信道： 6（2个WiFi重叠）", "最空闲的信道： 11"),
            resultOf { WifiChannelOptimizeActivity.start(it, "home") })
    }

    @Test
    fun withoutAWifiNetworkTheScreenLeavesWithAToast() {
        // A new WifiInfo with no supplicant state or network replaces the connection set in
        // joinWifi.
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(ShadowWifiInfo.newInstance())
        val check = Robolectric.buildActivity(WiFiAccelerateActivity::class.java).setup().get()
        assertTrue(check.isFinishing)
        assertEquals("当前未连接WiFi", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
