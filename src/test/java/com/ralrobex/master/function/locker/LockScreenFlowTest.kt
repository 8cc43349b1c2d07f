/*
 * Builds LockInitActivity over two fake launcher apps, checks that the list orders them by label,
 * and checks that tapping a row changes no marker. It then hosts ScreenLockerFragment in a bare
 * AppCompatActivity. With no location permission, the speed-up button is expected to show a toast
 * and leave the host open.
 */
package com.ralrobex.master.function.locker

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.lockscreen.fragment.ScreenLockerFragment
import com.sdandroid.server.ctscard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The lock screen's setup: LockInitActivity lists the phone's apps; a tap only logs. Nothing in the app starts
 * it, nor hosts the lock pages (ScreenLockerFragment, ScreenLockerNewFragment), so the test starts the setup itself.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class LockScreenFlowTest {

    @Test
    fun setupListsThePhonesAppsAndATapMarksNone() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        for ((pkg, label) in listOf("org.example.zoo" to "Zoo", "org.example.mail" to "Mail")) {
            // Both apps answer the launcher query, and their labels come from nonLocalizedLabel.
            shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(launcher, ResolveInfo().apply {
                activityInfo = ActivityInfo().apply {
                    packageName = pkg
                    name = "$pkg.Main"
                    applicationInfo = ApplicationInfo().apply { packageName = pkg }
                }
                nonLocalizedLabel = label
            })
        }
        val activity = Robolectric.buildActivity(LockInitActivity::class.java).setup().visible().get()
        val list = activity.requireViewById<RecyclerView>(R.id.lock_first_rv_apps)
        // The apps load on a worker thread; their list then arrives on the main thread.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.childCount > 0) break
            // Real time for the worker thread: up to 100 rounds, about two seconds of sleep in
            // all.
            Thread.sleep(20)
        }
        fun cells() = (0 until list.childCount).map { list.getChildAt(it) }
        // The resource id that the marker's drawable was created from.
        fun marker(cell: View) = shadowOf(cell.requireViewById<ImageView>(R.id.item_first_iv_choose).drawable).createdFromResId
        // Zoo was added before Mail but is listed after it, so the order is by label.
        assertEquals(listOf("Mail", "Zoo"), cells().map { it.requireViewById<TextView>(R.id.item_first_tv_name).text.toString() })

        // Taps Zoo's row.
        cells()[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Both rows still show ic_choose_default after the tap.
        assertEquals(listOf(R.mipmap.ic_choose_default, R.mipmap.ic_choose_default), cells().map { marker(it) })
    }

    @Test
    fun speedUpWithoutLocationLeavesTheLockPageOpen() {
        // Nothing in the app hosts the lock page, so a plain activity does.
        val app = RuntimeEnvironment.getApplication()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so its views can be found right away.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ScreenLockerFragment()).commitNow()
        // This test grants no location permission.
        host.requireViewById<View>(R.id.img_speed_up).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(app.getString(R.string.please_turn_on_loc), ShadowToast.getTextOfLatestToast())
        assertFalse(host.isFinishing)
    }
}
