/*
 * Drives the app screen by screen. launch builds an activity from an intent; settle advances the
 * main looper and follows each activity started; show draws the current windows into a PNG and
 * prints their texts. A tap finds the first visible view whose text or content description
 * matches, then climbs to a clickable ancestor. Native graphics mode makes draw produce real
 * pixels, and the 360 by 720 dp xhdpi qualifier gives a 720 by 1440 px screen.
 */
package com.ralrobex.master

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Starts the app under Robolectric, its host here, as Android does: the manifest's launcher activity, then every
 * activity that a screen starts. Each screen is written to target/start/screen-N.png and its visible texts are
 * printed; -Dtaps="text,text" taps the view that shows each text in turn. Not part of the test run:
 * `mvn -B test -Dtest=AppStart -Dtaps=...`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AppStart {
    private val app = RuntimeEnvironment.getApplication()
    private val out = File("target/start").apply { mkdirs() }
    /**
     * The permission request last answered, compared by identity, since the shadow keeps returning
     * the latest request until a new one is made.
     */
    private var answered: Any? = null

    @Test
    fun start() {
        // a phone reports its memory (Robolectric's 0 bytes would leave the speed card in its "already cleaned" state)
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 4L shl 30; availMem = 1L shl 30 })
        // The launch intent names the manifest's launcher activity; !! fails the run if the app
        // has none.
        var activity = settle(launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!))
        show(activity, 0)
        // An absent or empty property yields no taps; screen 0 is the start, and each tap's screen
        // is numbered i + 1.
        System.getProperty("taps").orEmpty().split(',').filter { it.isNotBlank() }.forEachIndexed { i, text ->
            val view = windows(activity).firstNotNullOfOrNull { find(it, text.trim()) }
                ?: error("no view on ${activity.javaClass.simpleName} shows \"$text\"")
            println("tap \"$text\"")
            view.performClick()
            activity = settle(activity)
            show(activity, i + 1)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity {
        // The class is loaded from the component name and the intent is passed on, so the started
        // activity sees its extras.
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().visible().get()
    }

    /** Lets the screen run for a while; when it starts another activity, that one is the screen. */
    private fun settle(current: Activity): Activity {
        var activity = current
        // At most 10 rounds of 2 s each, so a screen that keeps starting activities stops being
        // followed after 20 s of looper time.
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // A round that starts nothing means the screen has settled.
            val next = shadowOf(app).nextStartedActivity ?: return activity
            if (next.component?.packageName == app.packageName) activity = launch(next)
            else if (!allowPermissions(activity)) println("leaves the app: $next")
        }
        return activity
    }

    /** The system's permission prompt, answered as a user who allows. */
    private fun allowPermissions(activity: Activity): Boolean {
        val request = shadowOf(activity).lastRequestedPermission?.takeIf { it !== answered } ?: return false
        answered = request
        println("the system asks for ${request.requestedPermissions.joinToString()}: allowed")
        // Permissions are granted before the callback, so checks inside onRequestPermissionsResult
        // already see them.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        return true
    }

    private fun windows(activity: Activity): List<View> {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        return listOfNotNull(dialog?.window?.decorView, activity.window.decorView)
    }

    private fun find(view: View, text: String): View? {
        if (!view.isShown) return null
        if (view is ViewGroup) {
            // Children are searched before the view itself, so the deepest matching view wins.
            for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        }
        val shown = (view as? TextView)?.text?.toString() ?: view.contentDescription?.toString()
        if (shown?.trim() != text) return null
        var target: View? = view
        // The tap goes to the nearest clickable view at or above the match; if none is clickable,
        // the match itself is returned.
        while (target != null && !target.isClickable) target = target.parent as? View
        return target ?: view
    }

    private fun texts(view: View, into: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) into += view.text.toString().replace('\n', ' ')
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), into)
    }

    private fun show(activity: Activity, index: Int) {
        val decor = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from getting a zero size before the decor is laid
        // out.
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val lines = mutableListOf<String>()
        // Reversed so the activity is drawn first and a dialog lands on top of it.
        for (window in windows(activity).reversed()) {
            canvas.save()
            // A smaller dialog window is centred on the screen: a 600 px wide one on the 720 px
            // decor is shifted (720 - 600) / 2 = 60 px.
            canvas.translate((decor.width - window.width) / 2f, (decor.height - window.height) / 2f)
            window.draw(canvas)
            canvas.restore()
            texts(window, lines)
        }
        val file = File(out, "screen-$index.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen $index: ${activity.javaClass.name} -> $file")
        lines.forEach { println("   $it") }
    }
}
