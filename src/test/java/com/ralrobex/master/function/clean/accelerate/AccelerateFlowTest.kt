/*
 * Runs the one-tap boost from app launch to the result page on a simulated device. The device has
 * a Wi-Fi connection whose access point appears in the scan results, set memory figures and one
 * installed package. The splash and main screens are built from the intents each one starts, the
 * boost button is found by its label, and nextScreen waits out the worker-backed steps until the
 * result page starts. The final checks show that the installed package's background processes were
 * stopped and that the connected network's channel appears on the result page.
 */
package com.ralrobex.master.function.clean.accelerate

import android.Manifest
import android.app.ActivityManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralrobex.master.App
import com.ralrobex.master.function.common.NewRecommandActivity
import com.ralrobex.master.function.main.MainActivity
import com.ralrobex.master.function.main.SplashActivity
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

    /** The tap on a text: it lands on the clickable view that holds it. */
    private fun tap(view: View, text: String): Boolean {
        // Depth-first: the children are searched before the view itself, and the first match wins.
        if (view is ViewGroup) for (i in 0 until view.childCount) if (tap(view.getChildAt(i), text)) return true
        if ((view as? TextView)?.text?.toString() != text) return false
        var target = view
        // Walks up from the text to the nearest clickable ancestor; a text with no clickable
        // ancestor reaches the decor view, whose parent is not a View, so the cast throws.
        while (!target.isClickable) target = target.parent as View
        return target.performClick()
    }

    @Test
    fun theHomeBoostStopsTheBackgroundAppsThenTheWiFiStepEndsOnTheResultPageWithTheChannel() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val wifi = shadowOf(app.getSystemService(WifiManager::class.java))
        // The connected BSSID matches the scan result's, which ties the current connection to the
        // frequency given below.
        wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setBSSID("02:00:00:00:00:01") })
        // 2437 MHz is 2.4 GHz channel 6, since 2412 + 5 × (6 − 1) = 2437, the number the last
        // assertion expects after the channel text.
        wifi.setScanResults(listOf(ScanResult().apply { BSSID = "02:00:00:00:00:01"; frequency = 2437 }))
        val activityManager = app.getSystemService(ActivityManager::class.java)
        // 4 GiB total and 1 GiB available, shifted from 1 byte by 30 bits per GiB; these are the
        // figures the speed card reads.
        shadowOf(activityManager).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 4L shl 30; availMem = 1L shl 30 })
        // The installed package is what the boost stops; the shadow ActivityManager records the
        // package passed to killBackgroundProcesses as backgroundPackage.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.game"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.game" }
        })
        // Both flags are preset so launch goes from splash to the main screen, whose intent is the
        // next one started.
        app.getSharedPreferences("splash", 0).edit().putBoolean("has_shown_welcome", true).commit()
        App.getPreferences().edit().putBoolean("show_first_guide", true).commit()

        Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)) // the speed card counts the memory first
        // Taps the boost button by its label; tap returns false, and the assertion fails, if no
        // view shows that text.
        assertTrue(tap(main.window.decorView, "一键加速"))
        val boost = Robolectric.buildActivity(AccelerateActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
        val result = Robolectric.buildActivity(NewRecommandActivity::class.java, nextScreen()).setup().visible().get()
        // By the time the result page starts, the boost screen has finished itself.
        assertTrue(boost.isFinishing)
        assertEquals("com.example.game", shadowOf(activityManager).backgroundPackage)
        assertEquals("加速完成", result.requireViewById<TextView>(R.id.tv_back).text.toString())
        assertEquals(app.getString(R.string.finish_speed_up_desc), result.requireViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals(app.getString(R.string.wifi_channel_result_desc) + " 6", result.requireViewById<TextView>(R.id.tv_content2).text.toString())
    }
}
