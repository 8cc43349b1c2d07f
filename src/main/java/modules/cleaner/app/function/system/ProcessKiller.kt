/*
 * Ends another package's background processes through ActivityManager, and decides from
 * ApplicationInfo flags whether an app is one a boost may stop. isStoppable filters the
 * candidates, and kill acts on one package name at a time; the two share no state.
 */
package modules.cleaner.app.function.system

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo

/** Stops other apps' background processes, as far as ActivityManager lets an app do so. */
object ProcessKiller {

    /** Needs the KILL_BACKGROUND_PROCESSES permission; the app's foreground processes stay. */
    @JvmStatic
    fun kill(context: Context, packageName: String) {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        manager.killBackgroundProcesses(packageName)
    }

    /**
     * An app can be stopped when it has run since it was last stopped (no FLAG_STOPPED); a boost
     * leaves this app and the system apps alone.
     */
    @JvmStatic
    fun isStoppable(context: Context, info: ApplicationInfo): Boolean {
        val left = ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP or ApplicationInfo.FLAG_STOPPED
        // Kotlin's infix and binds tighter than ==, so this reads (flags and left) == 0. An app
        // with FLAG_SYSTEM, for example, gives a nonzero mask and is left out.
        return info.packageName != context.packageName && info.flags and left == 0
    }
}
