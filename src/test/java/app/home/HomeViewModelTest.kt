/*
 * Checks the home card list built by HomeViewModel.loadItems. It covers which card ids appear with
 * and without the verify flag, ad card titles taken from the AdPlacementProvider, and what the
 * cards say about junk, notifications and reported problems. Each call to cards builds a fresh
 * model; only the shared managers' state carries over.
 */
package app.home

import android.os.Environment
import app.utils.FormatUtils
import com.ralrobex.master.App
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
    private val ads = object : AdPlacementProvider {
        override fun getAdPlacementId(type: Int) = "placement$type"
    }

    private fun cards(verified: Boolean) =
        HomeViewModel().apply { setAdPlacementProvider(ads); loadItems(verified) }.itemsLiveData.value!!

    @After
    fun reset() {
        // The problem list lives in a shared singleton, so it is emptied after each test.
        AntiVirusManager.getInstance().problemList.value = emptyList()
    }

    @Test
    fun theVerifyFlagKeepsTheCoreCardsOnly() {
        assertEquals(listOf(0, 1, 2, 6, 7, 8, 9), cards(true).map { it.id })
        val all = cards(false)
        assertEquals(listOf(0, 1, 2, 10, 3, 4, 5, 11, 6, 7, 8, 9), all.map { it.id })
        // The two type-2 cards take their titles from the provider, asking for types 0 and 1 in
        // that order.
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
        AntiVirusManager.getInstance().problemList.value = listOf("usb")

        val cards = cards(false).associateBy { it.id }
        assertEquals(FormatUtils.formatSize(manager.getCleanableSize(), false) + "可清理", cards.getValue(0).content)
        assertTrue(cards.getValue(6).content.matches(Regex("已收纳[2-7]条通知")))
        // One reported problem gives card 4 the text 1个: the count followed by 个.
        assertEquals("1个", cards.getValue(4).content)

        manager.clean {}
        val shown = (40..79).map { FormatUtils.formatSize(FormatUtils.getTotalMemory() * it * 1024 / 100, false) + "可清理" }
        // After cleaning, card 0 of the verified list shows 40 to 79 percent of getTotalMemory()
        // times 1024, formatted the same way.
        assertTrue(cards(true)[0].content in shown)
        AntiVirusManager.getInstance().problemList.value = emptyList()
        // With no problems reported, card 4 shows a count from 2 to 5 rather than 0.
        assertTrue(cards(false).first { it.id == 4 }.content.matches(Regex("[2-5]个")))
    }
}
