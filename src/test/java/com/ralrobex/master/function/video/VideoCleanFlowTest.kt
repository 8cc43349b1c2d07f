/*
 * Seeds video files under external storage, runs the video clean screen for one type through to
 * its result page, and checks which files were deleted and what size the page reports. waitUntil
 * alternates real sleeps, for the scan and delete work off the main thread, with main looper time,
 * until a condition holds or ten seconds pass. cleanAll picks every group the detail fragment
 * shows, taps clean and builds the result page from the started intent; the second test leaves
 * before that page opens and expects nothing to start.
 */
package com.ralrobex.master.function.video

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.video.clean.VideoDetailFragment
import com.ralrobex.master.function.common.NewRecommandActivity
import com.sdandroid.server.ctscard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class VideoCleanFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun file(path: String, size: Int) =
        File(Environment.getExternalStorageDirectory(), path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }

    private fun waitUntil(done: () -> Boolean) {
        // A wall clock deadline: each round sleeps 20 ms for worker threads and advances the main
        // looper 100 ms for posted work, and the final assert fails when ten seconds pass without
        // the condition.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue(done())
    }

    /**
     * Pre-order search that includes the view itself, so every choose toggle in the window is
     * found however deep it sits.
     */
    private fun viewsWithId(view: View, id: Int): List<View> =
        (if (view.id == id) listOf(view) else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { viewsWithId(view.getChildAt(it), id) } else emptyList())

    /** Scans for the videos of [type], chooses every group shown, cleans them and returns the result page. */
    private fun cleanAll(type: Int): Activity {
        val intent = Intent(app, VideoCleanActivity::class.java).putExtra("type", type).putExtra("source", "home")
        val screen = Robolectric.buildActivity(VideoCleanActivity::class.java, intent).setup().visible().get()
        // The detail fragment filling the container marks the scan as done.
        waitUntil { screen.supportFragmentManager.findFragmentById(R.id.fl_container) is VideoDetailFragment }
        shadowOf(Looper.getMainLooper()).idle()
        // Taps each choose toggle once, so every group listed goes into the clean.
        viewsWithId(screen.window.decorView, R.id.iv_choose).forEach { it.performClick() }
        screen.findViewById<View>(R.id.btn_clean)!!.performClick()
        waitUntil { screen.isFinishing }
        val next = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(NewRecommandActivity::class.java, next).setup().visible().get()
    }

    @Test
    fun eachTypeCleansItsAppsVideosAndShowsTheCleanedSize() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Per the asserts, type 17 removes only the 2048-byte file and reports 2KB, 18 only the
        // 3072-byte one for 3KB, and 16 both, 5120 bytes shown as 5KB; the file under DCIM stays
        // for every type.
        for ((type, cleaned) in listOf(17 to "2KB", 18 to "3KB", 16 to "5KB")) {
            // The files are written again in each round, bringing back the ones the previous type
            // deleted.
            val douyin = file("Android/data/com.ss.android.ugc.aweme/cache/a.mp4", 2048)
            val kuaishou = file("Android/data/com.smile.gifmaker/files/k.mp4", 3072)
            val own = file("DCIM/Camera/own.mp4", 4096)

            val result = cleanAll(type)

            assertEquals(app.getString(R.string.video_clean), result.findViewById<TextView>(R.id.tv_back)!!.text.toString())
            assertEquals("${app.getString(R.string.clean_video_num)} $cleaned", result.findViewById<TextView>(R.id.tv_content)!!.text.toString())
            assertEquals(type == 18, douyin.exists())
            assertEquals(type == 17, kuaishou.exists())
            assertTrue(own.exists())
        }
    }

    @Test
    fun leavingRightAfterTheCleanShowsItsResultOpensNothingMore() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val douyin = file("Android/data/com.ss.android.ugc.aweme/cache/a.mp4", 2048)
        val intent = Intent(app, VideoCleanActivity::class.java).putExtra("type", 17).putExtra("source", "home")
        val controller = Robolectric.buildActivity(VideoCleanActivity::class.java, intent).setup().visible()
        val screen = controller.get()
        waitUntil { screen.supportFragmentManager.findFragmentById(R.id.fl_container) is VideoDetailFragment }
        shadowOf(Looper.getMainLooper()).idle()
        viewsWithId(screen.window.decorView, R.id.iv_choose).forEach { it.performClick() }
        screen.findViewById<View>(R.id.btn_clean)!!.performClick()
        // Waits until the file is gone and the animation shows the complete image, when the result
        // shows but the result page has not yet opened.
        waitUntil { !douyin.exists() && screen.findViewById<ImageView>(R.id.iv_anim)?.let {
            shadowOf(it.drawable).createdFromResId == R.drawable.img_clean_complete } == true }
        // the result shows; the user goes back before the result page opens
        screen.onBackPressed()
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After two more seconds of looper time, the destroyed screen must not have started the
        // result page.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
