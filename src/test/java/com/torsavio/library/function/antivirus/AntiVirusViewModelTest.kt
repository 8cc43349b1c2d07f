/*
 * Runs AntiVirusViewModel through whole scans under Robolectric and checks what they produce: the
 * names walked, the final progress and the risky system settings reported as problems. Before each
 * test, one user app and one system-flagged app are installed. Each test then gets a view model
 * from scan(), which starts the scan and advances the main looper until the posted steps have run.
 * AntiVirusManager is a singleton; the tests read its overall verdict from it and cancel it
 * directly.
 */
package com.torsavio.library.function.antivirus

import android.app.KeyguardManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.provider.Settings
import com.sdandroid.server.ctscard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AntiVirusViewModelTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Registers a fake package with the shadow package manager. The label is stored as both name
     * and nonLocalizedLabel, so the app's label resolves without any resources.
     */
    private fun install(packageName: String, label: String, flags: Int) {
        val app = ApplicationInfo()
        app.packageName = packageName
        app.name = label
        app.nonLocalizedLabel = label
        app.flags = flags
        val info = PackageInfo()
        info.packageName = packageName
        info.applicationInfo = app
        shadowOf(context.packageManager).installPackage(info)
    }

    private fun scan(): AntiVirusViewModel {
        val viewModel = AntiVirusViewModel()
        viewModel.scanningAppName.observeForever {}
        viewModel.startScan(R.array.scan_anti_virus_item)
        // The assertions assume that every step the scan posts falls inside these five seconds of
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        return viewModel
    }

    @Before
    fun installApps() {
        install("com.example.notes", "Notes", 0)
        install("com.android.dialer", "Dialer", ApplicationInfo.FLAG_SYSTEM)
    }

    @Test
    fun scansUserAppsThenSettingsItemsLeavingSystemAppsOut() {
        val viewModel = scan()
        val names = viewModel.scanItems.value!!.map { it.name.toString() }
        assertTrue(names.contains("Notes"))
        assertFalse(names.contains("Dialer"))
        // The last three names are the entries of the same string array passed to startScan. So
        // installed user apps are walked first, settings items last, and the system app not at
        // all.
        assertEquals(context.resources.getStringArray(R.array.scan_anti_virus_item).toList(), names.takeLast(3))
        assertEquals(100, viewModel.progress.value)
        assertEquals(names.last(), viewModel.scanningAppName.value.toString())
    }

    @Test
    fun eachRiskySettingIsAProblem() {
        // ADB is on, a proxy is set and the keyguard is left insecure, which is the default. That
        // gives all three problems, in the order USB debugging, screen lock, proxy.
        Settings.Global.putInt(context.contentResolver, Settings.Global.ADB_ENABLED, 1)
        Settings.Global.putString(context.contentResolver, Settings.Global.HTTP_PROXY, "10.0.0.1:8080")
        val viewModel = scan()
        assertEquals(listOf(context.getString(R.string.scan_item_usb_debugging),
            context.getString(R.string.scan_item_screen_lock), context.getString(R.string.scan_item_http_proxy)),
            viewModel.problemList.value)
        assertEquals(3, viewModel.virusCount.value)
        assertFalse(AntiVirusManager.getInstance().noVirus)
    }

    @Test
    fun aLockedPhoneWithoutDebuggingOrProxyHasNoProblem() {
        Settings.Global.putInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0)
        // A secure keyguard clears the screen-lock problem, and ADB off clears debugging. No proxy
        // is set, so the list comes out empty.
        shadowOf(context.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
        val viewModel = scan()
        assertEquals(emptyList<String>(), viewModel.problemList.value)
        assertEquals(0, viewModel.virusCount.value)
        assertTrue(AntiVirusManager.getInstance().noVirus)
    }

    @Test
    fun cancelStopsTheScan() {
        val viewModel = AntiVirusViewModel()
        viewModel.startScan(R.array.scan_anti_virus_item)
        shadowOf(Looper.getMainLooper()).idle()
        // The cancel comes after one idle and before the delayed steps run. Progress still 0
        // afterwards shows that no later step advanced it.
        AntiVirusManager.cancel()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(0, viewModel.progress.value)
    }
}
