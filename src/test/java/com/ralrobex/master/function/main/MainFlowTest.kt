/*
 * Drives the app's start path in Robolectric the way a user does: the launcher intent must name
 * the splash, the splash finishes during setup, and open builds whatever screen was started next
 * from the recorded intent. Each test begins from the state freshProcess resets, writes the
 * preferences or files it needs, and then checks the main screen's consent dialog, permission
 * request, cards, guide, user tab and double back exit. The card helpers lay the list out large
 * enough that every card exists as a child, so a card can be found by its title text.
 */
package com.ralrobex.master.function.main

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ralrobex.master.App
import com.ralrobex.master.function.clean.garbage.GarbageCleanActivity
import com.ralrobex.master.function.exit.AppExitAdActivity
import com.ralrobex.master.function.settings.AboutActivity
import com.ralrobex.master.function.settings.SettingsActivity
import com.sdandroid.server.ctscard.R
import com.torsavio.library.function.clean.garbage.GarbageCleanManager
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The start as a user makes it: the manifest's launcher, the splash, then the main screen it opens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class MainFlowTest {
    private val app = App.instance
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * Carries both annotations, so the same reset runs before and after every test.
     */
    @Before
    @After
    fun freshProcess() {
        // a process that starts anew holds no scan from an earlier run, so none is left to the next test either
        GarbageCleanManager.getInstance().run { if (hasScanResult()) clean {} }
    }

    /**
     * Returns the main screen the splash started; calling it again replays a later start with
     * whatever preferences the earlier one saved.
     */
    private fun start(): Activity {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launcher.component!!.className)
        assertTrue(Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get().isFinishing)
        return open(MainActivity::class.java)
    }

    private fun <T : Activity> open(type: Class<T>): T {
        // Consumes the next recorded started intent, so calls must come in the order the screens
        // were started; the looper idle lets work posted during setup run before the caller checks
        // views.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().visible().get().also { looper.idle() }
    }

    private fun later() {
        // Sets both first-run preferences so the tests that call it start as a returning user; the
        // guide test shows that with only the first flag set the guide still covers the tabs.
        app.getSharedPreferences("splash", 0).edit().putBoolean("has_shown_welcome", true).commit()
        App.getPreferences().edit().putBoolean("show_first_guide", true).commit()
    }

    private fun card(activity: Activity, title: String): View {
        val list = activity.requireViewById<RecyclerView>(R.id.recycler)
        // 720 px is the 360 dp width at xhdpi's factor of 2; the exact 20000 px height makes the
        // list bind every card as a child rather than only those fitting the screen, so first can
        // reach any card and throws NoSuchElementException when no title matches.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_title)?.text == title }
    }

    private fun content(activity: Activity, title: String) = card(activity, title).requireViewById<TextView>(R.id.tv_content).text.toString()

    /**
     * Collects the text of every TextView depth first in child order, buttons included since they
     * are TextViews, so a screen's wording compares as one ordered list.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun firstStartAsksTheConsentAndThePermissionsThenTheCardsShowTheStorageAndOpen() {
        // 3 shl 20 is 3,145,728 bytes, which the junk card of the next start reports as 3MB.
        File(Environment.getExternalStorageDirectory(), "old.log").writeBytes(ByteArray(3 shl 20))
        val main = start()
        val consent = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("同意", consent.getButton(DialogInterface.BUTTON_POSITIVE).text)
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        looper.idle()
        val request = shadowOf(main).lastRequestedPermission
        // The list must match the request made after the consent is accepted, in this order; an
        // added or reordered permission fails here.
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // Granting in the shadow first makes later permission checks agree with the result handed
        // to the activity.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })

        // the storage scan the grant starts ends on a worker thread; the cards of the next start show what it found
        for (i in 0 until 100) if (!GarbageCleanManager.getInstance().hasScanResult()) Thread.sleep(50)
        // The permission request itself is recorded as a started intent, so it must be consumed
        // before checking that nothing else opened.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).nextStartedActivity.action)
        assertNull(shadowOf(app).nextStartedActivity) // the answer opens no card's screen
        assertEquals("尚未安装微信", content(main, "微信专清"))

        // everything was allowed at the consent: the junk card opens junk clean without asking again
        card(main, "垃圾清理").performClick()
        // The latest dialog is still the consent, now dismissed, so no second prompt appeared.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(GarbageCleanActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val next = start() // the consent is remembered: the next start asks nothing
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // The card of the new start reports the 3 MiB file the finished scan found.
        assertEquals("3MB可清理", content(next, "垃圾清理"))
    }

    @Test
    fun refusingTheConsentClosesTheAppAndTheNextStartAsksAgain() {
        val main = start()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        looper.idle()
        // Refusing finishes the main screen before any permission is asked.
        assertTrue(main.isFinishing)
        assertNull(shadowOf(main).lastRequestedPermission)
        start()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theGuideCoversTheFirstStartOnceAndHoldsTheTabsUntilClosed() {
        app.getSharedPreferences("splash", 0).edit().putBoolean("has_shown_welcome", true).commit()
        val main = start()
        val guide = main.requireViewById<ViewGroup>(R.id.guide_container)
        // With only the welcome flag set, the guide is the container's single child.
        assertEquals(1, guide.childCount)
        main.requireViewById<View>(R.id.action_user).performClick()
        // While the guide is up, the user tab tap leaves the pager on page 0.
        assertEquals(0, main.requireViewById<ViewPager>(R.id.main_pager).currentItem)
        main.requireViewById<View>(R.id.guide_close).performClick()
        assertEquals(0, guide.childCount)
        main.requireViewById<View>(R.id.action_user).performClick()
        // Once the guide is closed, the same tap moves the pager to page 1, and the next start
        // adds no guide.
        assertEquals(1, main.requireViewById<ViewPager>(R.id.main_pager).currentItem)
        assertEquals(0, start().requireViewById<ViewGroup>(R.id.guide_container).childCount)
    }

    @Test
    fun theUserTabOpensSettingsAndAbout() {
        later()
        val main = start()
        main.requireViewById<View>(R.id.action_user).performClick()
        assertEquals("1", main.requireViewById<TextView>(R.id.tv_user_day).text)
        main.requireViewById<View>(R.id.item_settings).performClick()
        // Settings must show exactly these two lines and no other text.
        assertEquals(listOf("权限设置", "隐私政策"), texts(open(SettingsActivity::class.java).window.decorView))
        looper.idleFor(Duration.ofSeconds(1))
        main.requireViewById<View>(R.id.item_about).performClick()
        // About's only text is the app name, a newline and the version line.
        assertEquals(listOf(app.getString(R.string.app_name) + "\n版本 1.0"), texts(open(AboutActivity::class.java).window.decorView))
    }

    @Test
    fun backTwiceWithinTwoSecondsExitsThroughTheExitAd() {
        later()
        val main = start()
        // The first press only shows the toast and records its time in lastBackPressTime, which
        // the test rewrites by reflection, so renaming that field breaks this test.
        main.onBackPressed()
        assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast())
        // the first press was 2.5 s ago: too late, so this one only warns again
        main.javaClass.getDeclaredField("lastBackPressTime").apply { isAccessible = true }
            .setLong(main, System.currentTimeMillis() - 2500)
        main.onBackPressed()
        assertFalse(main.isFinishing)
        // The press before reset the time to now, so this one comes within two seconds and
        // finishes the screen.
        main.onBackPressed()
        assertTrue(main.isFinishing)
        assertTrue(open(AppExitAdActivity::class.java).isFinishing) // no exit ad comes: it closes too
    }
}
