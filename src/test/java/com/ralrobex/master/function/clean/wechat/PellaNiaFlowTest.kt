/*
 * Drives PellaNiaActivity end to end on files the test writes into external storage, with both
 * storage permissions granted first. The screen scans, and the test waits for the clean button's
 * label, ticks or unticks category tiles, then taps clean. The screen finishes and only queues
 * NewRecommandActivity; the test takes that intent from the application shadow and builds it to
 * read the cleaned size. The scan's result arrives over time, so waitUntil advances both
 * wall-clock time and the main looper.
 */
package com.ralrobex.master.function.clean.wechat

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralrobex.master.function.common.NewRecommandActivity
import com.sdandroid.server.ctscard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class PellaNiaFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Writes a file of size zero bytes at path under external storage, creating its folders first,
     * and returns it.
     */
    private fun file(path: String, size: Int) =
        File(Environment.getExternalStorageDirectory(), path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }

    /**
     * Polls done for at most 10 seconds of wall time. Each round sleeps 20 ms for work off the
     * main thread, then runs 100 ms of main looper time so posted results and delays land. The
     * last assertTrue fails the test on timeout.
     */
    private fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue(done())
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals text; returns
     * null when none matches.
     */
    private fun viewShowing(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) viewShowing(view.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun scanChooseCleanShowsTheCleanedSizeOnTheResultPage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val cache = file("Android/data/com.tencent.mm/cache/x.tmp", 1024)
        val image = file("tencent/MicroMsg/0123456789abcdef/image2/ab/img.jpg", 2048)
        val db = file("tencent/MicroMsg/0123456789abcdef/EnMicroMsg.db", 4096)

        val intent = Intent(app, PellaNiaActivity::class.java).putExtra("source", "home")
        val screen = Robolectric.buildActivity(PellaNiaActivity::class.java, intent).setup().visible().get()
        val button = screen.findViewById<TextView>(R.id.tv_clean)!!
        // An empty label means the scan result is not shown yet; the idle afterwards flushes
        // anything posted along with it.
        waitUntil { button.text.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()
        // Only the 1024-byte cache file counts at first: the image tile starts unticked and the
        // .db file is not counted, so the label reads 1KB.
        assertEquals("清理 1KB", button.text.toString())
        var tile: View = viewShowing(screen.window.decorView, app.getString(R.string.wechat_type_image))!!
        // The label is not clickable itself, so the loop climbs to its nearest clickable ancestor,
        // the tile.
        while (!tile.isClickable) tile = tile.parent as View
        tile.performClick()
        // Ticking images adds 2048 bytes: 1024 + 2048 = 3072 bytes, shown as 3KB.
        assertEquals("清理 3KB", button.text.toString())
        button.performClick()
        // Cleaning ends with the screen finishing; the test waits for that before reading the
        // started intent.
        waitUntil { screen.isFinishing }

        val next = shadowOf(app).nextStartedActivity
        val result = Robolectric.buildActivity(NewRecommandActivity::class.java, next).setup().visible().get()
        assertEquals("微信专清", result.findViewById<TextView>(R.id.tv_back)!!.text.toString())
        assertEquals("本次清理微信 3KB", result.findViewById<TextView>(R.id.tv_content)!!.text.toString())
        // The ticked categories' files are deleted, and the database file is kept.
        assertFalse(cache.exists())
        assertFalse(image.exists())
        assertTrue(db.exists())
    }

    @Test
    fun withNothingToCleanTheResultPageSaysWeChatIsClean() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Only an image file exists and images start unticked, so nothing is selected; the screen
        // is expected to go straight to the result page without a tap.
        file("tencent/MicroMsg/0123456789abcdef/image2/ab/img.jpg", 2048)

        val screen = Robolectric.buildActivity(PellaNiaActivity::class.java, Intent(app, PellaNiaActivity::class.java)).setup().visible().get()
        waitUntil { screen.isFinishing }

        val result = Robolectric.buildActivity(NewRecommandActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
        // trim ignores whitespace around the displayed text.
        assertEquals("微信已清理干净", result.findViewById<TextView>(R.id.tv_content)!!.text.toString().trim())
    }

    @Test
    fun untickingEveryTileLeavesThePageOpen() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val cache = file("Android/data/com.tencent.mm/cache/x.tmp", 1024)

        val screen = Robolectric.buildActivity(PellaNiaActivity::class.java, Intent(app, PellaNiaActivity::class.java)).setup().visible().get()
        val button = screen.findViewById<TextView>(R.id.tv_clean)!!
        waitUntil { button.text.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()
        var tile: View = viewShowing(screen.window.decorView, app.getString(R.string.wechat_type_cache))!!
        while (!tile.isClickable) tile = tile.parent as View
        tile.performClick()
        // Two seconds of looper time gives any delayed finish or start the chance to run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // With its only tile unticked, the page stays open, starts nothing and deletes nothing.
        assertFalse(screen.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(cache.exists())
    }
}
