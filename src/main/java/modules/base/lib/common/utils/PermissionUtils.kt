/*
 * Gathers permission checks in one place. Runtime permissions go through ContextCompat on the
 * application context, usage access through AppOpsManager, notification access through the enabled
 * listener packages, and overlay access through Settings. The start-up request flag lives only in
 * memory, so it starts false in each new process.
 */
package modules.base.lib.common.utils

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Process
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.ralrobex.master.App

/** Checks of the app's runtime permissions and of the special accesses granted in the system settings. */
object PermissionUtils {

    /** Set once the start-up permission request has been made in this run. */
    private var requested = false

    /**
     * Checks against App.instance, so the answer is for the whole app rather than a given screen.
     */
    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(App.instance, permission) == PackageManager.PERMISSION_GRANTED

    /** The ones of [permissions] not granted yet. */
    fun getDenied(permissions: Array<String>): List<String> = permissions.filter { !isGranted(it) }

    /**
     * Resets the flag so that the start-up request is made again.
     */
    fun clearRequests() {
        requested = false
    }

    fun markRequested() {
        requested = true
    }

    /** True once the start-up permission request has been made. */
    fun isAgreed(context: Context): Boolean = requested

    /** Usage access (app usage statistics), granted in the system settings. */
    fun hasUsageAccess(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // checkOpNoThrow reports a mode instead of throwing. Only MODE_ALLOWED counts, so a
        // default or errored mode reads as no access.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName) ==
            AppOpsManager.MODE_ALLOWED
    }

    /** Notification access: this app is among the enabled notification listeners. */
    fun isNotificationAccessGranted(context: Context): Boolean =
        NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)

    /** May draw over other apps. */
    fun hasFloatPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    /** Opens the system page where this app may be allowed to draw over other apps. */
    fun requestFloatPermission(activity: Activity) {
        // The package: URI opens this app's own entry rather than the full list of apps.
        activity.startActivity(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        )
    }

    /** The name the user looks for in the settings list: the app's label. */
    fun getDescription(): CharSequence = App.instance.applicationInfo.loadLabel(App.instance.packageManager)
}
