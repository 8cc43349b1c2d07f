package core.device.util.screen

import android.content.Context

/** The screen's size. */
object ScreenUtils {

    /** The screen width in pixels. */
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
