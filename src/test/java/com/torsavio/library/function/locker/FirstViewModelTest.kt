/*
 * Checks that FirstViewModel.loadApps lists launchable apps from the package manager's launcher
 * query: one entry per package, this app left out, sorted by name, none chosen.
 */
package com.torsavio.library.function.locker

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirstViewModelTest {

    /**
     * Builds a launcher ResolveInfo whose nonLocalizedLabel lets the label resolve without
     * resources.
     */
    private fun launcherEntry(pkg: String, activity: String, label: String) = ResolveInfo().apply {
        activityInfo = ActivityInfo().apply {
            packageName = pkg
            name = activity
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
        }
        nonLocalizedLabel = label
    }

    @Test
    fun listsEachLaunchableAppOnceWithoutThisAppByName() {
        val context = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val pm = shadowOf(context.packageManager)
        pm.addResolveInfoForIntent(launcher, launcherEntry("org.example.zoo", "org.example.zoo.Main", "Zoo"))
        // Registered under this app's own package, so it must be dropped.
        pm.addResolveInfoForIntent(launcher, launcherEntry(context.packageName, "Self", "Self"))
        pm.addResolveInfoForIntent(launcher, launcherEntry("org.example.mail", "org.example.mail.Inbox", "Mail"))
        // Two activities of one package give a single entry. It keeps the name "Mail", the label
        // of the first activity registered.
        pm.addResolveInfoForIntent(launcher, launcherEntry("org.example.mail", "org.example.mail.Compose", "Mail compose"))

        val apps = FirstViewModel.loadApps(context)

        // Zoo was registered first, yet Mail comes first, so the list is sorted by name rather
        // than kept in query order.
        assertEquals(listOf("Mail", "Zoo"), apps.map { it.name })
        assertEquals(listOf(false, false), apps.map { it.isChosen })
    }
}
