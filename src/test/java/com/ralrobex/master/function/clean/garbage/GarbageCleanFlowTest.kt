/*
 * Tests the junk clean: a scan of files written to simulated external storage, unticking one row,
 * cleaning, and the result page with the cleaned size. It also covers a list row for an archive
 * that no longer parses. waitUntil polls with real sleeps and looper idles because the scan and
 * the clean run on worker threads, and it fails after ten seconds. viewShowing searches the view
 * tree for a text, and freshProcess clears the shared GarbageCleanManager scan before and after
 * each test so no result carries over.
 */
package com.ralrobex.master.function.clean.garbage

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clean.garbage.ui.GarbageAdapter
import app.clean.garbage.ui.GarbageFragment
import com.ralrobex.master.function.common.NewRecommandActivity
import com.sdandroid.server.ctscard.R
import com.torsavio.library.function.clean.garbage.AppGarbageNameType
import com.torsavio.library.function.clean.garbage.GarbageCleanManager
import com.torsavio.library.function.clean.garbage.GarbageInfoLevelOne
import lib.function.clean.model.GarbageItemBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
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
class GarbageCleanFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Writes a zero-filled file of the given size under external storage, creating its parent
     * folders first.
     */
    private fun file(path: String, size: Int) =
        File(Environment.getExternalStorageDirectory(), path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }

    private fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        // Asserts once more, so a timeout fails here rather than at a later, less telling check.
        assertTrue(done())
    }

    private fun next(): Activity {
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().visible().get()
    }

    private fun viewShowing(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        // Depth-first, the view itself before its children; returns the first match, or null if no
        // view shows the text.
        if (view is ViewGroup) for (i in 0 until view.childCount) viewShowing(view.getChildAt(i), text)?.let { return it }
        return null
    }

    @Before @After
    fun freshProcess() {
        // a process that starts anew holds no scan from an earlier run, so none is left to the next test either
        GarbageCleanManager.getInstance().run { if (hasScanResult()) clean {} }
    }

    @Test
    fun scanChooseCleanShowsTheCleanedSizeOnTheResultPage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val tmp = file("Download/old.tmp", 2048)
        // With the 2048-byte temp file, 2048 + 15 × 1024 = 17408 bytes = 17KB, the total the clean
        // button shows.
        val apks = (1..15).map { file("Download/setup$it.apk", 1024) }
        val photo = file("Pictures/photo.jpg", 500)

        val intent = Intent(app, GarbageCleanActivity::class.java).putExtra("source", "home")
        val clean = Robolectric.buildActivity(GarbageCleanActivity::class.java, intent).setup().visible().get()
        // The scan runs on workers; the container holds GarbageFragment once its findings are
        // ready.
        waitUntil { clean.supportFragmentManager.findFragmentById(R.id.fl_container) is GarbageFragment }
        shadowOf(Looper.getMainLooper()).idle()
        val button = clean.findViewById<TextView>(R.id.tv_clean)!!
        assertEquals("清理 17KB", button.text.toString())
        // the APK group is longer than the screen, yet each of its rows is there to be seen and unticked
        apks.forEach { assertNotNull(viewShowing(clean.window.decorView, it.name)) }
        (viewShowing(clean.window.decorView, "setup15.apk")!!.parent as View).performClick()
        // Unticking one 1024-byte APK leaves 17408 − 1024 = 16384 bytes, shown as 16KB.
        assertEquals("清理 16KB", button.text.toString())
        button.performClick()
        // The clean runs on workers, so wait until the screen finishes and the result page has
        // been started.
        waitUntil { clean.isFinishing }

        val result = next() as NewRecommandActivity
        assertEquals(app.getString(R.string.garbage_clean), result.findViewById<TextView>(R.id.tv_back)!!.text.toString())
        assertEquals("已清理 16KB", result.findViewById<TextView>(R.id.tv_content)!!.text.toString())
        // Only ticked files are deleted: the temp file and the first APK are gone, while the
        // unticked last APK and the photo remain.
        assertFalse(tmp.exists())
        assertFalse(apks.first().exists())
        assertTrue(apks.last().exists())
        assertTrue(photo.exists())
    }

    @Test
    fun anAppRowWhoseArchiveNoLongerParsesShowsItsFileName() {
        val apk = file("Download/gone.apk", 64)
        // A bare screen hosts the adapter alone, with one row built from a path whose file holds
        // 64 zero bytes, so it has no readable archive content.
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().visible().get()
        val list = RecyclerView(screen).apply { layoutManager = LinearLayoutManager(screen) }
        screen.setContentView(list)
        list.adapter = GarbageAdapter(screen).apply {
            setItems(listOf(GarbageItemBean(AppGarbageNameType.APP_NAME, R.drawable.ic_garbage_item, GarbageInfoLevelOne(apk.absolutePath))))
        }
        shadowOf(Looper.getMainLooper()).idle()
        // With no label to read from the archive, the row falls back to showing the file name.
        assertNotNull(viewShowing(screen.window.decorView, "gone.apk"))
    }
}
