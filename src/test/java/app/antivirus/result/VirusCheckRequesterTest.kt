/*
 * Runs VirusCheckRequester against a local VirusCheckServer. Four packages are installed in
 * Robolectric's package manager, the server is told which names and signatures to flag, and the
 * client is pointed at it through a system property. The test then checks which installed apps
 * come back as found.
 */
package app.antivirus.result

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import app.sdk.net.HttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import protocol.VirusCheckServer

@RunWith(RobolectricTestRunner::class)
class VirusCheckRequesterTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: VirusCheckServer

    private fun install(packageName: String, flags: Int, signature: String) {
        val info = PackageInfo()
        info.packageName = packageName
        info.versionName = "1.0"
        info.signatures = arrayOf(Signature(signature))
        info.applicationInfo = ApplicationInfo().also { it.packageName = packageName; it.flags = flags }
        shadowOf(context.packageManager).installPackage(info)
    }

    @Before
    fun startServer() {
        install("com.example.game", 0, "0a0b")
        install("com.example.cleaner", 0, "c0ffee")
        install("com.example.notes", 0, "0c0d")
        install("com.android.settings", ApplicationInfo.FLAG_SYSTEM, "0e0f")
        // On the server's list: one app by name, one by signature, and a system app, which is never sent.
        server = VirusCheckServer(0, setOf("com.example.game", "c0ffee", "com.android.settings"))
        server.start()
        // The URL uses server.port read after start(), not the 0 passed to the constructor.
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:${server.port}")
    }

    @After
    fun stopServer() {
        // The property is process-wide, so it is cleared here to keep later tests from sending to
        // this stopped server.
        System.clearProperty(HttpClient.SERVER_PROPERTY)
        server.stop()
    }

    @Test
    fun theServerFindsTheListedUserAppsOnly() {
        val found = VirusCheckRequester.buildVirusCheckRequest().apps
        // Only the app listed by name and the one listed by signature come back; sorting keeps the
        // check free of the result's order.
        assertEquals(listOf("com.example.cleaner", "com.example.game"), found.map { it.packageName }.sorted())
        // Every fake package has version 1.0, so whichever app comes first gives the same answer.
        assertEquals("1.0", found[0].versionName)
    }
}
