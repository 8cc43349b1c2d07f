/*
 * Checks VideoScanner's grouping of short-video app files by type, and VideoCleanViewModel's scan,
 * checked-file sizes and cleaning. In the assertions, type 17 yields the douyin group, 18 the
 * kuaishou group, and 16 both in that order. Each group holds only video files under that app's
 * data or media directory. Cleaning runs off the main thread and reports through ResultListener
 * and ProgressListener, so the test waits on a latch.
 */
package com.torsavio.library.function.video

import android.content.Context
import android.os.Environment
import android.os.Looper
import com.sdandroid.server.ctscard.R
import lib.common.ResultListener
import lib.video.ProgressListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VideoCleanViewModelTest {
    private val douyin = "com.ss.android.ugc.aweme"
    private val kuaishou = "com.smile.gifmaker"
    private lateinit var context: Context
    private lateinit var root: File

    private fun file(path: String, size: Int) =
        File(root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        root = Environment.getExternalStorageDirectory()
        root.listFiles()?.forEach { it.deleteRecursively() }
    }

    @Test
    fun eachTypeGroupsTheVideosOfItsApps() {
        // Douyin's group should get a, 100, and b, 50, for 150. The .MOV extension matches
        // regardless of case. The JSON file is no video, and the camera video and the other app's
        // file lie outside both apps.
        val a = file("Android/data/$douyin/cache/v/a.mp4", 100)
        val b = file("Android/media/$douyin/saved/b.MOV", 50)
        file("Android/data/$douyin/cache/feed.json", 30)
        val k = file("Android/data/$kuaishou/files/k.mp4", 70)
        file("DCIM/Camera/own.mp4", 500)
        file("Android/data/com.other.app/v.mp4", 9)

        val dy = VideoScanner.scan(context, 17).single()
        assertEquals(douyin, dy.key)
        assertEquals(context.getString(R.string.video_source_douyin), dy.name)
        // No icon is expected under the test environment.
        assertNull(dy.icon)
        assertEquals(150L, dy.size)
        assertEquals(setOf(a.path, b.path), dy.children.map { it.path }.toSet())
        assertTrue(dy.children.all { it.groupKey == douyin && !it.isChecked })

        assertEquals(listOf(k.path), VideoScanner.scan(context, 18).single().children.map { it.path })
        val all = VideoScanner.scan(context, 16)
        assertEquals(listOf(douyin, kuaishou), all.map { it.key })
        // Type 16 keeps the douyin-then-kuaishou order, with the same sizes as the single-type
        // scans.
        assertEquals(listOf(150L, 70L), all.map { it.size })
    }

    @Test
    fun appsWithoutVideosGiveNoGroup() {
        file("Android/data/$kuaishou/files/k.mp4", 70)
        // An app with no video files yields no group at all, not an empty one.
        assertTrue(VideoScanner.scan(context, 17).isEmpty())
        assertEquals(listOf(kuaishou), VideoScanner.scan(context, 16).map { it.key })
    }

    @Test
    fun cleanRemovesOnlyTheChosenFiles() {
        val a = file("Android/data/$douyin/cache/a.mp4", 100)
        val b = file("Android/data/$douyin/cache/b.mp4", 40)
        val k = file("Android/data/$kuaishou/k.mp4", 70)
        val viewModel = VideoCleanViewModel()
        viewModel.startScan(16)
        val deadline = System.currentTimeMillis() + 5000
        // The scan posts its result to the main looper, so the loop idles the looper until the
        // result appears or five seconds pass.
        while (viewModel.getScanResult().value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val groups = viewModel.getVideoGroups()
        assertFalse(viewModel.hasSelectedFiles(16))
        groups[0].children.single { it.path == a.path }.isChecked = true
        groups[1].children.single().isChecked = true
        // Type 16 counts every checked file, a 100 + k 70 = 170. Type 17 counts only douyin's
        // checked a, 100, and type 18 has k checked.
        assertEquals(170L, viewModel.getTotalSize(16))
        assertEquals(100L, viewModel.getTotalSize(17))
        assertTrue(viewModel.hasSelectedFiles(18))

        val progress = ArrayList<Long>()
        val done = CountDownLatch(1)
        var deleted: Any? = null
        // Cleaning type 17 touches only douyin's checked files. The result is 1 deleted file, with
        // one progress report of 100 bytes.
        viewModel.startClean(17, ResultListener { deleted = it; done.countDown() }, ProgressListener { progress.add(it) })
        // The callbacks arrive on another thread, so the latch waits for the result rather than
        // polling.
        assertTrue(done.await(5, TimeUnit.SECONDS))

        assertEquals(1, deleted)
        assertEquals(listOf(100L), progress)
        assertFalse(a.exists())
        assertTrue(b.exists())
        assertTrue(k.exists())
    }
}
