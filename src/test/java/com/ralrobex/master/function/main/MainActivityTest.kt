/*
 * Tests MainActivity's start and home screen against policy switches written straight into
 * PolicyManager's per-page SharedPrefs. main() sets the two flags that gate the consent dialog and
 * the first guide, builds the activity and idles the looper. setPolicy writes a boolean item
 * through SharedPrefs' non-public put. Home cards are found by title after a forced layout, and
 * opened() clicks one and returns the simple class name of the activity it queued, or null. Policy
 * lives in a shared singleton, so it is reset after every test.
 */
package com.ralrobex.master.function.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.clean.home.ads.AdAdapter
import app.common.library.core.listener.ItemClickListener
import app.home.HomeItem
import app.remote.config.PolicyManager
import app.remote.config.SharedPrefs
import app.sdk.policy.proto.PolicyItem
import app.ui.adapter.MultiTypeAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ralrobex.master.App
import com.ralrobex.master.function.home.MainPagerAdapter
import com.sdandroid.server.ctscard.R
import i.g.a.d.policy.PolicyItemBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The start's rules beside MainFlowTest's path: the splash on a hot start, the permissions strict mode
 * asks, the tabs and cards the policy's verify flag gives, and the home cards' targets and location check.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = App.instance

    @After
    fun resetPolicy() {
        PolicyManager.getInstance().update(null)
    }

    /** A later start: the consent is agreed and the guide was seen, so neither covers the screen. */
    private fun main(consented: Boolean = true, guideSeen: Boolean = true): ActivityController<out Activity> {
        app.getSharedPreferences("splash", Context.MODE_PRIVATE).edit().putBoolean("has_shown_welcome", consented).commit()
        App.getPreferences().edit().putBoolean("show_first_guide", guideSeen).commit()
        // setup runs the activity through resume; the idle flushes anything posted during start.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    private fun setPolicy(name: String, on: Boolean, page: String = "page_default") {
        // Item name set to on under page (page_default unless given). put is not public, so it is
        // reached by reflection.
        val item = PolicyItemBuilder().apply { key = name; type = 11; value = on; this.page = page }.build()
        SharedPrefs::class.java.getDeclaredMethod("put", PolicyItem::class.java).apply { isAccessible = true }
            .invoke(PolicyManager.getInstance().getSharedPrefs(page), item)
    }

    private fun menu(activity: Activity) = activity.requireViewById<BottomNavigationView>(R.id.menu_bar).menu

    private fun cards(activity: Activity): Map<String, View> {
        val list = activity.requireViewById<RecyclerView>(R.id.recycler)
        // An exact 1080 by 20000 measure lays out every card at once, so none is left off-screen
        // and unattached.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .mapNotNull { card -> card.findViewById<TextView>(R.id.tv_title)?.let { it.text.toString() to card } }.toMap()
    }

    private fun opened(activity: Activity, card: String): String? {
        cards(activity).getValue(card).performClick()
        // substringAfterLast('.') reduces the full class name to its simple name, for example
        // GarbageCleanActivity; the result is null when the tap queued nothing.
        return shadowOf(activity).nextStartedActivity?.component?.className?.substringAfterLast('.')
    }

    @Test
    fun aHotStartShowsTheSplashAndClosesBackToThePageLeft() {
        app.getSharedPreferences("splash", Context.MODE_PRIVATE).edit().putBoolean("has_shown_welcome", true).commit()
        // A hot start queues the splash, and the test builds it from the queued intent.
        SplashActivity.trigger.show("a.B;")
        val back = Robolectric.buildActivity(SplashActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The splash is expected to start nothing and finish, which returns to the page that was
        // left.
        assertNull(shadowOf(back).nextStartedActivity)
        assertTrue(back.isFinishing)
    }

    @Test
    fun strictVerifyModeAsksForStorageOnly() {
        // Strict mode is on and consent has not been given, so the consent dialog shows; its
        // positive button agrees.
        setPolicy("strict_verify_mode", true)
        val activity = main(consented = false).get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Only WRITE_EXTERNAL_STORAGE is requested.
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun verifiedGivesHomeAndUserTabsAndNoExtraCards() {
        // With no policy written, the test expects the verified layout: two menu items, two pages
        // and no antivirus card.
        val activity = main().get()
        val pager = activity.requireViewById<ViewPager>(R.id.main_pager)
        assertEquals(listOf(R.id.action_speed, R.id.action_user), (0 until menu(activity).size()).map { menu(activity).getItem(it).itemId })
        assertEquals(2, pager.adapter!!.count)
        assertFalse(cards(activity).containsKey("手机杀毒"))
    }

    @Test
    fun aReplacedPageShowsItsNewFragment() {
        val pager = main().get().requireViewById<ViewPager>(R.id.main_pager)
        val adapter = pager.adapter as MainPagerAdapter
        // The adapter supplies page 1's current fragment.
        val old = adapter.getItem(1)
        val fresh = Fragment()
        adapter.replaceFragment(1, fresh)
        // After notifyDataSetChanged, the pager adds the new fragment and detaches the old one.
        adapter.notifyDataSetChanged()
        assertTrue(fresh.isAdded)
        assertTrue(old.isDetached)
    }

    @Test
    fun unverifiedAddsTheExtraCardsAndNoNewsTabWhileNoNewsAdComes() {
        // key_is_verify false brings in the extra cards; the location and Wi-Fi permissions are
        // granted so those cards open their screens directly.
        setPolicy("key_is_verify", false)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CHANGE_WIFI_STATE)
        val activity = main().get()
        // Three menu items but still two pages, since no news ad arrives to add a page.
        assertEquals(2, activity.requireViewById<ViewPager>(R.id.main_pager).adapter!!.count)
        assertEquals(3, menu(activity).size())
        // The cool-down card is not among the extra cards.
        assertFalse(cards(activity).containsKey("手机降温"))
        assertEquals("AntiVirusAdActivity", opened(activity, "手机杀毒")) // its unlock gate first
        assertEquals("WiFiAccelerateActivity", opened(activity, "网络加速"))
        assertEquals("WifiChannelOptimizeActivity", opened(activity, "WiFi优化"))
    }

    @Test
    fun eachOtherCardOpensItsFeature() {
        // Location is granted up front, so no card stops to ask for it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = main().get()
        assertEquals("VideoCleanActivity", opened(activity, "视频专清"))
        assertEquals("NotificationCleanActivity", opened(activity, "通知栏清理"))
        assertEquals("PowerSavingActivity", opened(activity, "超级省电"))
        assertEquals("BatteryOptimizationActivity", opened(activity, "优化电池"))
        assertEquals("MemoryAccelerateActivity", opened(activity, "强力加速"))
        // Without com.tencent.mm installed, the card opens nothing and shows a toast instead.
        assertNull(opened(activity, "微信专清"))
        assertEquals("尚未安装微信", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aCardNeedingLocationAsksFirstThenGoesOn() {
        val activity = main().get()
        // Without location, the garbage card first shows a permission dialog and starts nothing.
        assertNull(opened(activity, "垃圾清理"))
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.tv_permission_confirm).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        // Grants the permissions and reports the result as the system would; the activity then
        // goes on to the card's screen.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        assertEquals("GarbageCleanActivity", shadowOf(activity).nextStartedActivity.component!!.className.substringAfterLast('.'))
    }

    @Test
    fun aRecycledAdRowReportsTheItemItNowShows() {
        // Two ad rows, ids 10 and 11, each with key_enable switched on for its own placement.
        val rows = listOf(10 to "home_card_native_express", 11 to "home_card2_native_express").map { (id, placement) ->
            setPolicy("key_enable", true, placement)
            HomeItem(id, 0, 0, placement, "", false, 2, "")
        }
        val reported = mutableListOf<Int>()
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = RecyclerView(screen).apply { layoutManager = LinearLayoutManager(screen) }
        screen.setContentView(list)
        // The listener records the id of every item it is told about.
        val adapter = MultiTypeAdapter().apply { register(HomeItem::class.java, AdAdapter(ItemClickListener { reported.add(it.id) })) }
        list.adapter = adapter
        // Each pass puts a single row in the list, so the second pass rebinds the recycled row to
        // item 11. The expected [10, 11] shows that the report names the item the row shows now,
        // not its first one.
        for (row in rows) {
            // each load answers no fill, which clears the row's ad and tells its listener
            adapter.items = listOf(row)
            adapter.notifyDataSetChanged()
            // Measure and layout are what make the list bind the row.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 2000)
        }
        assertEquals(listOf(10, 11), reported)
    }
}
