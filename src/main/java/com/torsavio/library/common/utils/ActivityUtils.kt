package com.torsavio.library.common.utils

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.WindowManager
import android.widget.TextView

/** Screen helpers: whether an activity can still be used, dp to px, room for the status bar, window and text styles. */
object ActivityUtils {

    /** True while the activity is neither finishing nor destroyed. */
    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /** Pads the title bar down by the status bar's height, for screens drawn behind it. */
    @JvmStatic
    fun fitStatusBar(view: View) {
        val res = view.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) res.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /** Dark status-bar icons when [light] (for a light background), light icons otherwise. */
    @JvmStatic
    fun setStatusBarLightMode(activity: Activity, light: Boolean) {
        val decor = activity.window.decorView
        val flags = decor.systemUiVisibility
        decor.systemUiVisibility = if (light) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /** Bold or normal text. */
    @JvmStatic
    fun setTextStyle(textView: TextView, bold: Boolean) {
        textView.typeface = Typeface.defaultFromStyle(if (bold) Typeface.BOLD else Typeface.NORMAL)
    }

    /** For the lock screen: its window shows over the keyguard and turns the screen on; full screen when [fullScreen]. */
    @JvmStatic
    fun configureWindow(activity: Activity, fullScreen: Boolean) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        if (fullScreen) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
