package com.ralrobex.master.function.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.remote.config.PolicyManager
import app.remote.config.SharedPrefs
import app.sdk.policy.proto.PolicyItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ralrobex.master.App
import com.sdandroid.server.ctscard.R
import i.g.a.d.policy.PolicyItemBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The start through the first commit's own screens: the splash, the privacy consent, the tabs the
 * policy's verify flag gives, the first-use guide, the back-twice exit and the home cards' targets.
 * The screens join the build with the whole app; until then these tests are skipped.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = App.instance

    @After
    fun resetPolicy() {
        PolicyManager.getInstance().update(null)
    }

    private fun screen(name: String): Class<out Activity> {
        val cls = try {
            Class.forName("com.ralrobex.master.function.$name")
        } catch (e: ClassNotFoundException) {
            null
        }
        assumeTrue("$name is not in the build yet", cls != null)
        @Suppress("UNCHECKED_CAST")
        return cls as Class<out Activity>
    }

    /** A later start: the consent is agreed and the guide was seen, so neither covers the screen. */
    private fun main(consented: Boolean = true, guideSeen: Boolean = true): ActivityController<out Activity> {
        app.getSharedPreferences("splash", Context.MODE_PRIVATE).edit().putBoolean("has_shown_welcome", consented).commit()
        App.getPreferences().edit().putBoolean("show_first_guide", guideSeen).commit()
        val controller = Robolectric.buildActivity(screen("main.MainActivity")).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    private fun setPolicy(name: String, on: Boolean) {
        val item = PolicyItemBuilder().apply { key = name; type = 11; value = on; page = "page_default" }.build()
        SharedPrefs::class.java.getDeclaredMethod("put", PolicyItem::class.java).apply { isAccessible = true }
            .invoke(PolicyManager.getInstance().getSharedPrefs("page_default"), item)
    }

    private fun menu(activity: Activity) = activity.requireViewById<BottomNavigationView>(R.id.menu_bar).menu

    private fun cards(activity: Activity): Map<String, View> {
        val list = activity.requireViewById<RecyclerView>(R.id.recycler)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .mapNotNull { card -> card.findViewById<TextView>(R.id.tv_title)?.let { it.text.toString() to card } }.toMap()
    }

    private fun opened(activity: Activity, card: String): String? {
        cards(activity).getValue(card).performClick()
        return shadowOf(activity).nextStartedActivity?.component?.className?.substringAfterLast('.')
    }

    @Test
    fun splashOpensMainOnceTheConsentIsAskedAndClosesBackOnAHotStart() {
        val splash = screen("main.SplashActivity")
        val first = Robolectric.buildActivity(splash).setup().get()
        assertEquals("MainActivity", shadowOf(first).nextStartedActivity.component!!.className.substringAfterLast('.'))
        assertTrue(first.isFinishing)

        app.getSharedPreferences("splash", Context.MODE_PRIVATE).edit().putBoolean("has_shown_welcome", true).commit()
        val later = Robolectric.buildActivity(splash).setup().get() // no splash ad comes
        assertEquals("MainActivity", shadowOf(later).nextStartedActivity.component!!.className.substringAfterLast('.'))
        val trigger = splash.getField("trigger").get(null)!!
        trigger.javaClass.getMethod("show", String::class.java).invoke(trigger, "a.B;")
        val hot = shadowOf(app).nextStartedActivity
        val back = Robolectric.buildActivity(splash, hot).setup().get()
        assertNull(shadowOf(back).nextStartedActivity)
        assertTrue(back.isFinishing)
    }

    @Test
    fun firstRunAsksConsentThenThePermissionsAndRemembersIt() {
        val activity = main(consented = false).get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(app.getSharedPreferences("splash", Context.MODE_PRIVATE).getBoolean("has_shown_welcome", false))
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))

        val refused = main(consented = false).get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(refused.isFinishing)
        assertFalse(app.getSharedPreferences("splash", Context.MODE_PRIVATE).getBoolean("has_shown_welcome", false))
    }

    @Test
    fun strictVerifyModeAsksForStorageOnly() {
        setPolicy("strict_verify_mode", true)
        val activity = main(consented = false).get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun guideShowsOnceAndBlocksTheMenuUntilClosed() {
        val activity = main(guideSeen = false).get()
        val guide = activity.requireViewById<ViewGroup>(R.id.guide_container)
        assertEquals(1, guide.childCount)
        activity.requireViewById<View>(R.id.guide_close).performClick()
        assertEquals(0, guide.childCount)
        assertEquals(0, main().get().requireViewById<ViewGroup>(R.id.guide_container).childCount)
    }

    @Test
    fun verifiedGivesHomeAndUserTabsAndTheCoreCards() {
        val activity = main().get()
        val pager = activity.requireViewById<ViewPager>(R.id.main_pager)
        assertEquals(listOf(R.id.action_speed, R.id.action_user), (0 until menu(activity).size()).map { menu(activity).getItem(it).itemId })
        assertEquals(2, pager.adapter!!.count)
        activity.requireViewById<View>(R.id.action_user).performClick()
        assertEquals(1, pager.currentItem)
        assertTrue(menu(activity).findItem(R.id.action_user).isChecked)
        assertFalse(cards(activity).containsKey("手机杀毒"))
    }

    @Test
    fun unverifiedAddsTheExtraCardsAndNoNewsTabWhileNoNewsAdComes() {
        setPolicy("key_is_verify", false)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CHANGE_WIFI_STATE)
        val activity = main().get()
        assertEquals(2, activity.requireViewById<ViewPager>(R.id.main_pager).adapter!!.count)
        assertEquals(2, menu(activity).size())
        assertFalse(cards(activity).containsKey("手机降温"))
        assertEquals("AntiVirusAdActivity", opened(activity, "手机杀毒")) // its unlock gate first
        assertEquals("WiFiAccelerateActivity", opened(activity, "网络加速"))
        assertEquals("WifiChannelOptimizeActivity", opened(activity, "WiFi优化"))
    }

    @Test
    fun backTwiceWithinTwoSecondsExitsThroughTheExitAd() {
        val activity = main().get()
        activity.onBackPressed()
        assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast())
        // the first press was 2.5 s ago: too long, so this one only warns again
        activity.javaClass.getDeclaredField("lastBackPressTime").apply { isAccessible = true }
            .setLong(activity, System.currentTimeMillis() - 2500)
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals("AppExitAdActivity", shadowOf(activity).nextStartedActivity.component!!.className.substringAfterLast('.'))
    }

    @Test
    fun eachCardOpensItsFeature() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = main().get()
        assertEquals("GarbageCleanActivity", opened(activity, "垃圾清理"))
        assertEquals("VideoCleanActivity", opened(activity, "视频专清"))
        assertEquals("NotificationCleanActivity", opened(activity, "通知栏清理"))
        assertEquals("PowerSavingActivity", opened(activity, "超级省电"))
        assertEquals("BatteryOptimizationActivity", opened(activity, "优化电池"))
        assertEquals("MemoryAccelerateActivity", opened(activity, "强力加速"))
        assertNull(opened(activity, "微信专清"))
        assertEquals("尚未安装微信", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aCardNeedingLocationAsksFirstThenGoesOn() {
        val activity = main().get()
        assertNull(opened(activity, "垃圾清理"))
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.tv_permission_confirm).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        assertEquals("GarbageCleanActivity", shadowOf(activity).nextStartedActivity.component!!.className.substringAfterLast('.'))
    }
}
