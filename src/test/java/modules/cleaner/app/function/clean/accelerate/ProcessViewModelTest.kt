/*
 * Robolectric test that installs four packages with different ApplicationInfo flags on the shadow
 * PackageManager. It then checks that ProcessViewModel.load leaves only the one that is neither
 * stopped nor a system app in cleanListData.
 */
package modules.cleaner.app.function.clean.accelerate

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProcessViewModelTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    /**
     * Registers a minimal package on the shadow PackageManager, setting only its name and the
     * ApplicationInfo flags the cases differ in.
     */
    private fun install(packageName: String, flags: Int) {
        val app = ApplicationInfo()
        app.packageName = packageName
        app.flags = flags
        val info = PackageInfo()
        info.packageName = packageName
        info.applicationInfo = app
        shadowOf(context.packageManager).installPackage(info)
    }

    @Test
    fun stopsOnlyStartedUserAppsOtherThanThisOne() {
        install("com.example.notes", 0)
        // FLAG_STOPPED marks a user app that is not running, so it is expected to stay out of the
        // list.
        install("com.example.idle", ApplicationInfo.FLAG_STOPPED)
        install("com.android.dialer", ApplicationInfo.FLAG_SYSTEM)
        // An updated system app still carries FLAG_SYSTEM, so it is expected to be left out like
        // the dialer.
        install("com.android.chrome", ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)
        val viewModel = ProcessViewModel(context)
        // The value is read straight after load, so the test expects the list to be set by the
        // time load returns.
        viewModel.load()
        assertEquals(listOf("com.example.notes"), viewModel.cleanListData.value)
    }
}
