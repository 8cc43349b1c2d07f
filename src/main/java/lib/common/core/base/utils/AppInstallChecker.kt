/*
 * Answers two yes-or-no checks through system services: the package manager for another app, and
 * the widget manager for this app's placed widgets.
 */
package lib.common.core.base.utils

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

/** Whether another app is installed, and whether one of this app's widgets is placed. */
object AppInstallChecker {

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        // Only a lookup failure means the app is absent; the returned info itself is never read.
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** True when at least one instance of the widget [provider] is on the home screen. */
    @JvmStatic
    fun checkWidget(context: Context, provider: Class<*>): Boolean =
        AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, provider)).isNotEmpty()
}
