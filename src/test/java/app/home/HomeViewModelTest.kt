package app.home

import android.app.Notification
import android.os.Environment
import android.os.Process
import android.service.notification.StatusBarNotification
import app.utils.FormatUtils
import com.ralrobex.master.App
import com.ralrobex.master.function.clean.notification.NotificationCollectService
import com.torsavio.library.function.antivirus.AntiVirusManager
import com.torsavio.library.function.clean.garbage.GarbageCleanManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    private val ads = object : TextProvider {
        override fun getAdPlacementId(type: Int) = "placement$type"
    }

    private fun cards(verified: Boolean) =
        HomeViewModel().apply { setTextProvider(ads); loadItems(verified) }.itemsLiveData.value!!

    @After
    fun reset() {
        NotificationCollectService.notifications.value = emptyList()
        AntiVirusManager.getInstance().problemList.value = emptyList()
    }

    @Test
    fun theVerifyFlagKeepsTheCoreCardsOnly() {
        assertEquals(listOf(0, 1, 2, 6, 7, 8, 9), cards(true).map { it.id })
        val all = cards(false)
        assertEquals(listOf(0, 1, 2, 10, 3, 4, 5, 11, 6, 7, 8, 9), all.map { it.id })
        assertEquals(listOf("placement0", "placement1"), all.filter { it.type == 2 }.map { it.title })
    }

    @Test
    fun theCardsTellWhatThePhoneHolds() {
        val manager = GarbageCleanManager.getInstance()
        File(Environment.getExternalStorageDirectory(), "Download/a.tmp").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2048)) }
        manager.scan(App.instance, object : GarbageCleanManager.ScanListener {
            override fun onScanning(path: String, foundSize: Long) {}
        })
        assertTrue(manager.getCleanableSize() >= 2048)
        val note = StatusBarNotification("a.b", "a.b", 1, null, Process.myUid(), 0, Notification(), Process.myUserHandle(), null, 0)
        NotificationCollectService.notifications.value = listOf(note, note)
        AntiVirusManager.getInstance().problemList.value = listOf("usb")

        val cards = cards(false).associateBy { it.id }
        assertEquals(FormatUtils.formatSize(manager.getCleanableSize(), false) + "可清理", cards.getValue(0).content)
        assertEquals("已收纳2条通知", cards.getValue(6).content)
        assertEquals("1个", cards.getValue(4).content)

        manager.clean {}
        assertEquals("暂未发现垃圾", cards(true)[0].content)
    }
}
