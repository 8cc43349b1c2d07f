/*
 * Opens result pages through their static start forms, NewRecommandActivity.startWithSecondary and
 * CompleteActivity.startActivityWithSecondaryText, and follows the Wi-Fi card into
 * WiFiAccelerateActivity. setUp records every feature except Wi-Fi and memory acceleration as
 * used, so those two are the only cards a page can offer. It also gives the Wi-Fi manager a
 * completed connection for the Wi-Fi screen. A start form only queues an intent on the application
 * shadow: tapWifiCard builds whatever class that intent names, and startedSince drains whatever
 * else was queued.
 */
package com.ralrobex.master.function.common

import android.app.Activity
import android.content.Context
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrobex.master.function.main.SplashActivity
import com.ralrobex.master.function.wifi.WiFiAccelerateActivity
import com.sdandroid.server.ctscard.R
import com.torsavio.library.function.manager.CompleteRecommendType
import com.torsavio.library.function.manager.UsedCompletePageRecordManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWifiInfo

/**
 * The result pages with their two feature cards, the features not yet used: a tap on the Wi-Fi card opens the
 * Wi-Fi acceleration. NewRecommandActivity is where the features end; nothing starts CompleteActivity, so its own
 * start form is called here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class ResultPageFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        val records = UsedCompletePageRecordManager.getInstance()
        records.clear()
        // The filter keeps the two features the cards should offer out of the used records.
        CompleteRecommendType.values().filter { it != CompleteRecommendType.WIFI_ACCELERATE && it != CompleteRecommendType.MEMORY_ACCELERATE }
            .forEach { records.record(it) }
        val manager = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Wi-Fi on plus a COMPLETED supplicant state makes the shadow report a finished
        // connection.
        @Suppress("DEPRECATION") manager.setWifiEnabled(true)
        shadowOf(manager).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSupplicantState(SupplicantState.COMPLETED) })
    }

    /**
     * Opens the page [start] asks for, checks its texts and cards, taps the Wi-Fi card and gives the screen it opens.
     * The page draws its cards at random a capped number of times, so now and then it shows fewer: it is opened again then.
     */
    @Suppress("UNCHECKED_CAST")
    private fun tapWifiCard(start: (Context) -> Unit): Activity {
        fun title(card: View) = card.requireViewById<TextView>(R.id.tv_title).text.toString()
        lateinit var page: Activity
        lateinit var cards: List<View>
        for (attempt in 1..10) {
            // The start form only queues an intent; it is taken back and built, since it may name
            // either page class.
            start(app)
            val intent = shadowOf(app).nextStartedActivity
            // The class comes from Class.forName on the queued component, hence the unchecked
            // cast.
            page = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().visible().get()
            shadowOf(Looper.getMainLooper()).idle()
            val list = page.requireViewById<RecyclerView>(R.id.recycler_view)
            cards = (0 until list.childCount).map { list.getChildAt(it) }
            // Two cards means both remaining features were drawn. Fewer sends the loop round
            // again, up to ten times, and the asserts below catch a page that never showed both.
            if (cards.size == 2) break
        }
        // Each content line joins its two passed parts with a space: "已清理" and "120MB" give "已清理
        // 120MB", and the second line is built the same way.
        assertEquals(listOf("垃圾清理", "已清理 120MB", "可再清理 8MB"),
            listOf(R.id.tv_back, R.id.tv_content, R.id.tv_content2).map { page.requireViewById<TextView>(it).text.toString() })
        assertEquals(setOf("网络加速", "强力加速"), cards.map { title(it) }.toSet())

        cards.single { title(it) == "网络加速" }.requireViewById<View>(R.id.tv_action_but).performClick()
        // Tapping a card closes the result page as it starts the feature.
        assertTrue(page.isFinishing)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(WiFiAccelerateActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(WiFiAccelerateActivity::class.java, next).setup().visible().get()
    }

    /**
     * Pops every intent still queued on the application shadow until null and returns their class
     * names; this also empties the queue for the next check.
     */
    private fun startedSince() = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList()

    /**
     * Title and status texts of a feature screen.
     */
    private fun shown(screen: Activity) = listOf(R.id.tv_title, R.id.tv_status).map { screen.requireViewById<TextView>(it).text.toString() }

    @Test
    fun resultPageCardOpensItsFeature() {
        val wifi = tapWifiCard {
            // The last argument, false, says the page was not opened from the splash.
            NewRecommandActivity.startWithSecondary(it, "垃圾清理", "已清理", "120MB", "可再清理", "8MB",
                CompleteRecommendType.GARBAGE_CLEAN, null, "home", null, false)
        }
        assertEquals(listOf("网络加速", "正在检测网络…"), shown(wifi))
    }

    @Test
    fun aPageOpenedFromTheSplashLeavesTheFeatureItOpensInFront() {
        tapWifiCard {
            NewRecommandActivity.startWithSecondary(it, "垃圾清理", "已清理", "120MB", "可再清理", "8MB",
                CompleteRecommendType.GARBAGE_CLEAN, null, "home", null, true)
        }
        // With the splash flag true, nothing queued after the card tap may be SplashActivity.
        assertFalse(SplashActivity::class.java.name in startedSince()) // no main page over it
        tapWifiCard {
            // Same check for the page that CompleteActivity's start form opens.
            CompleteActivity.startActivityWithSecondaryText(it, "垃圾清理", "已清理", "120MB", "可再清理", "8MB",
                CompleteRecommendType.GARBAGE_CLEAN, null, "home", null, true)
        }
        assertFalse(SplashActivity::class.java.name in startedSince())
    }

    @Test
    fun completePageCardOpensItsFeature() {
        val wifi = tapWifiCard {
            // CompleteActivity's start form must lead to the same Wi-Fi screen.
            CompleteActivity.startActivityWithSecondaryText(it, "垃圾清理", "已清理", "120MB", "可再清理", "8MB",
                CompleteRecommendType.GARBAGE_CLEAN, null, "home", null, false)
        }
        assertEquals(listOf("网络加速", "正在检测网络…"), shown(wifi))
    }
}
