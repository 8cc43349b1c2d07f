/*
 * Checks GarbageCleanManager's junk scan of the app cache directory and external storage,
 * CleanViewModel's row choice, cleaning, interruption and the recent-clean window. The manager is
 * a singleton that holds the last scan result and its sizes. clean deletes the chosen rows and
 * then drops that result. setUp empties both storage roots so each test's sizes come only from the
 * files it writes.
 */
package com.torsavio.library.function.clean.garbage

import android.content.Context
import android.os.Environment
import com.sdandroid.server.ctscard.R
import com.torsavio.library.common.utils.PreferenceHelper
import com.torsavio.library.function.clean.CleanViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GarbageCleanManagerTest {
    private val manager = GarbageCleanManager.getInstance()
    private val listener = object : GarbageCleanManager.ScanListener {
        override fun onScanning(path: String, foundSize: Long) {}
    }
    private lateinit var context: Context
    private lateinit var root: File

    private fun file(dir: File, path: String, size: Int) =
        File(dir, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        root = Environment.getExternalStorageDirectory()
        root.listFiles()?.forEach { it.deleteRecursively() }
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    @Test
    fun scanCountsJunkAndLeavesTheRest() {
        // The app's own external data directory; its cache and an ads folder count as junk, but
        // its other files are kept.
        val own = "Android/data/${context.packageName}"
        file(context.cacheDir, "img.cache", 7)
        file(root, "$own/cache/a.bin", 100)
        file(root, "$own/files/ads/banner.png", 11)
        file(root, "Android/data/com.gone.app/files/x.db", 200)
        file(root, "Android/obb/com.gone.app/main.obb", 3)
        file(root, "Download/old.tmp", 10)
        file(root, "Download/app.LOG", 20)
        file(root, "DCIM/.thumbnails/t1.jpg", 30)
        file(root, "tt_ads/creative.mp4", 40)
        file(root, "Download/broken.apk", 60)
        // These files sit beside the junk yet must not be collected: own files, a photo, a file
        // under a folder whose name starts with "ad", and a .txt download.
        val kept = listOf(file(root, "$own/files/notes.txt", 50), file(root, "Pictures/photo.jpg", 500),
            file(root, "Download/adobe/file.pdf", 5), file(root, "Download/report.txt", 9))

        val groups = manager.scan(context, listener)!!

        assertEquals(listOf(R.string.garbage_group_cache, R.string.garbage_group_files, R.string.garbage_group_ads,
            R.string.garbage_group_apks), groups.map { it.titleRes })
        // Cache 7 + 100 = 107. The files group is 200 + 3 + 10 + 20 + 30 = 263 (uninstalled app
        // data and obb, .tmp, .LOG in any case, thumbnails). Ads are 11 + 40 = 51, apk 60, and the
        // total is 481.
        assertEquals(listOf(107L, 263L, 51L, 60L), groups.map { it.size })
        val ads = groups[2].items
        assertEquals(listOf(AppGarbageNameType.ADVERTISING_FOR, AppGarbageNameType.OTHER_ADVERTISING_RUBBISH), ads.map { it.nameType })
        // Ads under the app's own directory are named after the app; the tt_ads folder falls under
        // other advertising.
        assertEquals(context.getString(R.string.app_name), ads[0].levelOne!!.extName)
        assertEquals(AppGarbageNameType.APK_NAME, groups[3].items[0].nameType)
        assertEquals("broken.apk", groups[3].items[0].levelOne!!.extName)
        assertEquals(481L, manager.getTotalSize())
        val junkFiles = groups.flatMap { g -> g.items.flatMap { it.files } }
        // The check uses path prefixes, so a collected directory that holds a kept file fails it
        // too.
        assertTrue(kept.none { k -> junkFiles.any { k.path.startsWith(it.path) } })
    }

    @Test
    fun cleanRemovesTheChosenRowsOnly() {
        val tmp = file(root, "a/one.tmp", 10)
        file(root, "Android/data/com.gone.app/cache/c", 20)
        val apk = file(root, "b/setup.apk", 30)
        val photo = file(root, "Pictures/p.jpg", 40)
        val groups = manager.scan(context, listener)!!
        val viewModel = CleanViewModel()
        // The apk row starts chosen and this toggle unchooses it. The remaining 10 + 20 also
        // equals 30, and the deletions below confirm which rows stayed chosen.
        viewModel.toggleChosen(groups[1].items.single { it.nameType == AppGarbageNameType.APK_NAME })
        assertEquals(30L, viewModel.getSelectedSize().value)

        val progress = ArrayList<Long>()
        manager.clean { progress.add(it) }

        assertFalse(tmp.exists())
        // The whole directory of the uninstalled app goes, but its parent Android/data stays.
        assertFalse(File(root, "Android/data/com.gone.app").exists())
        assertTrue(File(root, "Android/data").exists())
        assertTrue(apk.exists())
        assertTrue(photo.exists())
        // The progress callback ends at 0. After cleaning, the held result is cleared and the
        // cleanable size is zero.
        assertEquals(0L, progress.last())
        assertFalse(manager.hasScanResult())
        assertEquals(0L, manager.getCleanableSize())
    }

    @Test
    fun interruptedScanKeepsTheHeldResult() {
        file(root, "x/y.tmp", 1)
        val held = manager.scan(context, listener)
        file(root, "x/z.tmp", 2)
        // With the interrupt flag set, the second scan returns null and keeps the earlier result,
        // so the 2-byte file is not counted. The finally clears the flag so later tests on this
        // thread are not interrupted.
        Thread.currentThread().interrupt()
        try {
            assertNull(manager.scan(context, listener))
        } finally {
            Thread.interrupted()
        }
        assertSame(held, manager.getScanResult())
        assertEquals(1L, manager.getTotalSize())
    }

    @Test
    fun cleanedRecentlyMeansWithinFiveMinutesOfTheLastClean() {
        assertFalse(manager.hasCleanedRecently())
        // Writes the stored clean time directly under its preference key. Four minutes ago is
        // inside the five-minute window; six minutes is outside.
        PreferenceHelper.putLong("pre_garbage_clean_time", System.currentTimeMillis() - 4 * 60_000)
        assertTrue(manager.hasCleanedRecently())
        PreferenceHelper.putLong("pre_garbage_clean_time", System.currentTimeMillis() - 6 * 60_000)
        assertFalse(manager.hasCleanedRecently())
    }
}
