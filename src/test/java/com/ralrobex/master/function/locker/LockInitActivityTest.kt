package com.ralrobex.master.function.locker

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.library.feature.locker.model.FirstAppItem
import app.ui.adapter.MultiTypeAdapter
import com.sdandroid.server.ctscard.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LockInitActivityTest {

    @Test
    fun setupListsTheLaunchableAppsAndATapMarksOne() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        for ((pkg, label) in listOf("org.example.mail" to "Mail", "org.example.zoo" to "Zoo")) {
            shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(launcher, ResolveInfo().apply {
                activityInfo = ActivityInfo().apply {
                    packageName = pkg
                    name = "$pkg.Main"
                    applicationInfo = ApplicationInfo().apply { packageName = pkg }
                }
                nonLocalizedLabel = label
            })
        }
        val activity = Robolectric.buildActivity(LockInitActivity::class.java).setup().get()
        val list = activity.requireViewById<RecyclerView>(R.id.lock_first_rv_apps)
        val adapter = list.adapter as MultiTypeAdapter
        // The apps load on a worker thread; their list then arrives on the main thread.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (adapter.itemCount > 0) break
            Thread.sleep(20)
        }
        assertEquals(listOf("Mail", "Zoo"), adapter.items.map { (it as FirstAppItem).name })

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false, true), adapter.items.map { (it as FirstAppItem).isChosen })
    }
}
