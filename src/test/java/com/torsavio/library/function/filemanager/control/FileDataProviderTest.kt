/*
 * Checks that one FileDataProvider.startScan fills both ScanStore, which the home cards read per
 * type, and GarbageCleanManager's totals. The scan runs in the background, so the test polls
 * ScanStore for up to ten seconds before asserting.
 */
package com.torsavio.library.function.filemanager.control

import android.os.Environment
import app.scan.ScanStore
import com.torsavio.library.function.clean.garbage.GarbageCleanManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileDataProviderTest {

    @Test
    fun theStartScanFillsWhatTheHomeCardsRead() {
        val root = Environment.getExternalStorageDirectory()
        fun file(path: String) = File(root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(10)) }
        file("Android/data/com.ss.android.ugc.aweme/cache/a.mp4")
        file("Android/media/com.smile.gifmaker/b.mp4")
        file("Android/data/com.ss.android.ugc.aweme/cache/feed.json")
        file("DCIM/Camera/own.mp4")
        file("Download/old.apk")

        FileDataProvider.getInstance().startScan()
        val deadline = System.currentTimeMillis() + 10_000
        // Only the two .mp4 files under the two apps' directories count for type 16. The JSON
        // file, the camera video and the apk do not.
        while (ScanStore.getInstance().getResult(16)?.count != 2 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(2, ScanStore.getInstance().getResult(16)!!.count)
        assertTrue(ScanStore.getInstance().shouldWarn(16))
        // The old apk left in Download is what makes the garbage total non-zero.
        assertTrue(GarbageCleanManager.getInstance().getTotalSize() > 0)
    }
}
