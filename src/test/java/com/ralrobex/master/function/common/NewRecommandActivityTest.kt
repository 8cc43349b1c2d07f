/*
 * Checks NewRecommandActivity's card list against the shared UsedCompletePageRecordManager.
 * Features recorded before a page opens lose their cards, and opening a page records its own type.
 * Both the records singleton and PolicyManager live across tests, so Before clears the records and
 * After resets the policy. A page is built from an intent carrying the type's ordinal under
 * "recommend_type". Its cards are read straight off the RecyclerView's children once the main
 * looper has idled.
 */
package com.ralrobex.master.function.common

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.remote.config.PolicyManager
import app.remote.config.SharedPrefs
import app.sdk.policy.proto.PolicyItem
import com.ralrobex.master.function.main.SplashActivity
import com.sdandroid.server.ctscard.R
import com.torsavio.library.function.manager.CompleteRecommendType
import com.torsavio.library.function.manager.UsedCompletePageRecordManager
import core.clean.master.function.dialog.PermissionDialog
import i.g.a.d.policy.PolicyItemBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The result page's feature cards: which features it offers, and the storage permission a cleaning card asks for. */
@RunWith(RobolectricTestRunner::class)
class NewRecommandActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The page under test reads these same records, so anything recorded here decides which cards
     * it leaves out.
     */
    private val records = UsedCompletePageRecordManager.getInstance()

    @Before
    fun setUp() {
        records.clear()
    }

    @After
    fun resetPolicy() {
        // One test writes a policy item; resetting after every test keeps it from reaching the
        // others.
        PolicyManager.getInstance().update(null)
    }

    /**
     * Opens the page for [type]. The page draws its cards at random a capped number of times, so now and then it shows
     * fewer than it could: with [cards] given, it is opened again until it shows that many, at most ten times.
     */
    private fun open(type: CompleteRecommendType, cards: Int = 0): Activity {
        lateinit var activity: Activity
        for (attempt in 1..10) {
            val intent = Intent(app, NewRecommandActivity::class.java).putExtra("recommend_type", type.ordinal)
            activity = Robolectric.buildActivity(NewRecommandActivity::class.java, intent).setup().visible().get()
            shadowOf(Looper.getMainLooper()).idle()
            // With cards left at 0 the first attempt always passes, so only one page is built.
            if (titles(activity).size >= cards) break
        }
        return activity
    }

    private fun cards(activity: Activity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun titles(activity: Activity) = cards(activity).map { it.findViewById<TextView>(R.id.tv_title)!!.text.toString() }

    /**
     * Finds the one card titled wechat_clean_title (single fails on zero or on two) and clicks its
     * action button rather than the card.
     */
    private fun tapWeChatCard(activity: Activity) =
        cards(activity).single { it.findViewById<TextView>(R.id.tv_title)!!.text == app.getString(R.string.wechat_clean_title) }
            .findViewById<View>(R.id.tv_action_but)!!.performClick()

    /**
     * Registers package com.tencent.mm with the shadow package manager, so that card's install
     * check passes.
     */
    private fun installWeChat() = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = "com.tencent.mm"
        applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
    })

    @Test
    fun offersAtMostTwoFeaturesLeavingOutTheCurrentAndTheFinishedOnes() {
        // WIFI_ACCELERATE is marked used, and MEMORY_ACCELERATE is the current page, so neither
        // may be offered.
        records.record(CompleteRecommendType.WIFI_ACCELERATE)
        val shown = titles(open(CompleteRecommendType.MEMORY_ACCELERATE, cards = 2))

        assertEquals(2, shown.size)
        assertEquals(2, shown.toSet().size)
        assertTrue(shown.none { it == app.getString(R.string.wifi_accelerate) || it == app.getString(R.string.memory_boost) })
        // Opening the page recorded its own type.
        assertTrue(records.isRecorded(CompleteRecommendType.MEMORY_ACCELERATE))
        // With the records made so far, a NOTIFICATION_CLEAN page is expected to show no cards.
        assertEquals(emptyList<String>(), titles(open(CompleteRecommendType.NOTIFICATION_CLEAN)))
    }

    @Test
    fun offersWeChatCleanOnlyWhenWeChatIsInstalled() {
        // Marks five features used so that, on a MEMORY_ACCELERATE page, only the
        // wechat_clean_title card is left as a candidate.
        listOf(
            CompleteRecommendType.WIFI_ACCELERATE, CompleteRecommendType.VIDEO_CLEAN, CompleteRecommendType.NOTIFICATION_CLEAN,
            CompleteRecommendType.POWER_SAVE, CompleteRecommendType.BATTERY_OPTIMIZING
        ).forEach { records.record(it) }
        // Without com.tencent.mm installed, that card is dropped too, leaving an empty list.
        assertEquals(emptyList<String>(), titles(open(CompleteRecommendType.MEMORY_ACCELERATE)))

        installWeChat()
        // cards = 1 retries up to ten times in case a random draw shows nothing.
        assertEquals(listOf(app.getString(R.string.wechat_clean_title)), titles(open(CompleteRecommendType.MEMORY_ACCELERATE, cards = 1)))
    }

    @Test
    fun backOnAPageOpenedFromTheSplashOpensTheMainPageAndClosesWhenNoReturnAdComes() {
        // Builds the key_enable item for page clean_garbage_return_standalone with value true.
        // SharedPrefs.put is not public, so it is called by reflection on that page's prefs.
        val on = PolicyItemBuilder().apply { page = "clean_garbage_return_standalone"; key = "key_enable"; type = 11; value = true }.build()
        SharedPrefs::class.java.getDeclaredMethod("put", PolicyItem::class.java).apply { isAccessible = true }
            .invoke(PolicyManager.getInstance().getSharedPrefs(on.page), on)
        val intent = Intent(app, NewRecommandActivity::class.java)
            .putExtra("recommend_type", CompleteRecommendType.GARBAGE_CLEAN.ordinal).putExtra("extra_launch_splash", true)
        val page = Robolectric.buildActivity(NewRecommandActivity::class.java, intent).setup().visible()
        page.get().onBackPressed() // no return ad comes
        assertEquals(SplashActivity::class.java.name, shadowOf(page.get()).nextStartedActivity.component!!.className)
        assertTrue(page.get().isFinishing)
        page.destroy()
        // Destroying the page must not leave its latest dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aCleaningCardAsksForStorageFirst() {
        installWeChat()
        // Same records as the previous test, with the package installed, so the wechat_clean_title
        // card can be offered on an ANTIVIRUS page.
        listOf(
            CompleteRecommendType.WIFI_ACCELERATE, CompleteRecommendType.VIDEO_CLEAN, CompleteRecommendType.NOTIFICATION_CLEAN,
            CompleteRecommendType.POWER_SAVE, CompleteRecommendType.BATTERY_OPTIMIZING
        ).forEach { records.record(it) }

        val denied = open(CompleteRecommendType.ANTIVIRUS, cards = 1)
        tapWeChatCard(denied)
        // Without storage permission, the tap shows a PermissionDialog and starts nothing.
        assertTrue(ShadowDialog.getLatestDialog() is PermissionDialog)
        assertNull(shadowOf(denied).nextStartedActivity)

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A fresh page after the grant; the tap now starts PellaNiaActivity, named by its class,
        // and closes the result page.
        val granted = open(CompleteRecommendType.ANTIVIRUS, cards = 1)
        tapWeChatCard(granted)
        assertEquals("com.ralrobex.master.function.clean.wechat.PellaNiaActivity", shadowOf(granted).nextStartedActivity.component!!.className)
        assertTrue(granted.isFinishing)
    }
}
