package modules.cleaner.app.function.clean.accelerate

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import modules.base.lib.common.utils.MemoryStats
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProcessViewModelTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    private fun install(packageName: String, flags: Int) {
        val app = ApplicationInfo()
        app.packageName = packageName
        app.flags = flags
        val info = PackageInfo()
        info.packageName = packageName
        info.applicationInfo = app
        shadowOf(context.packageManager).installPackage(info)
    }

    private fun availableMemory(bytes: Long) {
        val info = ActivityManager.MemoryInfo()
        info.availMem = bytes
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(manager).setMemoryInfo(info)
    }

    @Test
    fun stopsOnlyStartedUserAppsOtherThanThisOne() {
        install("com.example.notes", 0)
        install("com.example.idle", ApplicationInfo.FLAG_STOPPED)
        install("com.android.dialer", ApplicationInfo.FLAG_SYSTEM)
        install("com.android.chrome", ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)
        val viewModel = ProcessViewModel(context)
        viewModel.load()
        assertEquals(listOf("com.example.notes"), viewModel.cleanListData.value)
    }

    @Test
    fun freedSizeIsTheMemoryGainedSinceTheBoostBegan() {
        availableMemory(1_000_000L)
        ProcessViewModel(context).load()
        availableMemory(5_000_000L)
        assertEquals(4_000_000L, MemoryStats.getCleanedSize())
        // Memory that others took meanwhile is no negative saving.
        availableMemory(500_000L)
        assertEquals(0L, MemoryStats.getCleanedSize())
    }
}
