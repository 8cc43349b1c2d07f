/*
 * Exercises PellaNiaManager's scan of WeChat storage paths, and PellaNiaViewModel's selection and
 * cleaning, on files written under Robolectric's external storage root. The manager is a singleton
 * that groups found files by integer kind keys and keeps total and cleanable sizes. The view model
 * scans and cleans off the main thread and posts its results. waitFor therefore polls while idling
 * the main looper, and every test starts from an emptied root.
 */
package com.torsavio.library.function.clean

import android.os.Environment
import android.os.Looper
import app.pellania.model.PellaNiaViewModel
import com.sdandroid.server.ctscard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PellaNiaManagerTest {
    private val manager = PellaNiaManager.getInstance()
    private val listener = object : PellaNiaManager.ScanListener {
        override fun onScanning(path: String, foundSize: Long) {}
    }
    private lateinit var root: File

    /**
     * Writes a file of zero bytes of the given size, making parent directories as needed, so the
     * expected sizes are plain sums.
     */
    private fun file(path: String, size: Int) =
        File(root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }

    /**
     * Stops quietly after five seconds; the assertion that follows then reports the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Before
    fun setUp() {
        root = Environment.getExternalStorageDirectory()
        // The storage root and the manager singleton outlive a single test, so leftover files are
        // removed to keep them out of the totals.
        root.listFiles()?.forEach { it.deleteRecursively() }
    }

    @Test
    fun scanSortsWeChatFilesByKindAndChoosesOnlyTheJunk() {
        val user = "tencent/MicroMsg/0123456789abcdef"
        file("Android/data/com.tencent.mm/cache/x.tmp", 10)
        file("tencent/MicroMsg/xlog/a.xlog", 5)
        file("Android/data/com.tencent.mm/MicroMsg/0123/sns/s1", 7)
        file("$user/image2/ab/img.jpg", 20)
        file("$user/image2/ab/cache/thumb", 3)
        file("Download/WeiXin/doc.pdf", 40)
        file("$user/EnMicroMsg.db", 1000)
        file("Pictures/photo.jpg", 500)

        val lists = manager.scan(listener)

        // The image kind sums the picture and its thumbnail, 20 + 3 = 23. The total is 10 + 5 + 7
        // + 23 + 40 = 85, while EnMicroMsg.db and Pictures/photo.jpg match no kind.
        assertEquals(listOf(0x101, 0x102, 0x103, 0x104, 0x108), lists.keys.toList())
        assertEquals(listOf(10L, 5L, 7L, 23L, 40L), lists.values.map { l -> l.sumOf { it.size } })
        assertEquals(85L, manager.getTotalSize())
        // Only the first three kinds start chosen, 10 + 5 + 7 = 22. The image kind and the
        // downloaded file are counted in the total but not chosen.
        assertEquals(22L, manager.getCleanableSize())
        assertTrue(manager.needClean())
        assertFalse(manager.getFileList(0x104)!!.any { it.isSelected })
        // markCleaned turns needClean off without deleting anything.
        manager.markCleaned()
        assertFalse(manager.needClean())
    }

    @Test
    fun cleanRemovesOnlyTheChosenFiles() {
        val cache = file("Android/data/com.tencent.mm/cache/x.tmp", 10)
        val log = file("tencent/MicroMsg/crash/c.txt", 5)
        val image = file("tencent/MicroMsg/u1/image2/img.jpg", 20)
        val voice = file("tencent/MicroMsg/u1/voice2/v.amr", 8)
        val db = file("tencent/MicroMsg/u1/EnMicroMsg.db", 100)
        val viewModel = PellaNiaViewModel()
        viewModel.startScan()
        waitFor { viewModel.getSelectedSize().value != null }
        // At first only cache 10 and log 5 are chosen, 15 in all. The image and voice rows start
        // unchosen.
        assertEquals(15L, viewModel.getSelectedSize().value)
        val items = viewModel.getItemList().value!!
        assertEquals(listOf(R.string.wechat_type_cache, R.string.wechat_type_log, R.string.wechat_type_image,
            R.string.wechat_type_voice), items.map { it.titleRes })

        // selectItem toggles a row: choosing the image adds 20 and unchoosing the cache removes
        // 10, so 15 + 20 - 10 = 25.
        viewModel.selectItem(items[2])
        viewModel.selectItem(items[0])
        assertEquals(25L, viewModel.getSelectedSize().value)
        assertTrue(items[2].isSelected)
        assertFalse(items[0].isSelected)

        var done = false
        viewModel.clean { done = true }
        waitFor { done }

        assertTrue(cache.exists())
        assertFalse(log.exists())
        assertFalse(image.exists())
        assertTrue(voice.exists())
        assertTrue(db.exists())
        // Only the unchosen cache 10 and voice 8 remain counted, total 18. The database, 100,
        // matches no kind and so never counts.
        assertEquals(0L, manager.getCleanableSize())
        assertEquals(18L, manager.getTotalSize())
    }
}
