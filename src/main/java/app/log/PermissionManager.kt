/*
 * Checks grants against the application context and asks for them through ActivityCompat with the
 * caller's request code. It also tells a refusal the system dialog can still ask about again from
 * one only the settings page can undo. The lasting-refusal test needs markRequested to have run
 * first, because before any request shouldShowRequestPermissionRationale is also false and would
 * look like a lasting refusal.
 */
package app.log

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ralrobex.master.App
import com.torsavio.library.common.utils.PreferenceHelper

/**
 * The runtime permissions the features ask for: storage (the cleaners), location, and Wi-Fi (a
 * Wi-Fi scan needs fine location and the right to change the Wi-Fi state). The caller gives the
 * request code and reads the answer in its onRequestPermissionsResult.
 */
object PermissionManager {

    /**
     * This is a single flag for every group, so once any feature has asked, the lasting-refusal
     * test applies to all of them.
     */
    private const val KEY_REQUESTED = "permission_requested"
    private val STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private val LOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    /**
     * WIFI shares fine location with LOCATION, so granting one group can partly satisfy the other.
     */
    private val WIFI = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE)

    fun hasStoragePermission(): Boolean = granted(STORAGE)

    fun hasLocationPermission(): Boolean = granted(LOCATION)

    fun hasWifiPermission(): Boolean = granted(WIFI)

    fun requestStoragePermission(activity: Activity, requestCode: Int) =
        ActivityCompat.requestPermissions(activity, STORAGE, requestCode)

    fun requestLocationPermission(activity: Activity, requestCode: Int) =
        ActivityCompat.requestPermissions(activity, LOCATION, requestCode)

    fun requestWifiPermission(activity: Activity, requestCode: Int) =
        ActivityCompat.requestPermissions(activity, WIFI, requestCode)

    /** Remembers that a feature has asked; from then on a lasting refusal sends the user to the settings. */
    fun markRequested() = PreferenceHelper.putBoolean(KEY_REQUESTED, true)

    /** The storage permission was asked for and refused for good: only the settings page can grant it now. */
    fun shouldShowSettings(activity: Activity): Boolean = refused(activity, STORAGE)

    fun shouldShowLocationSettings(activity: Activity): Boolean = refused(activity, LOCATION)

    fun shouldShowWifiSettings(activity: Activity): Boolean = refused(activity, WIFI)

    /** Opens this app's page in the system settings. */
    fun openSettings(context: Context) {
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Every permission in the group must be granted: storage with read granted but write refused
     * gives false.
     */
    private fun granted(permissions: Array<String>): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(App.instance, it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * After the user chose not to be asked again, no permission in the group wants a rationale, so
     * this becomes true and the caller should open the settings.
     */
    private fun refused(activity: Activity, permissions: Array<String>): Boolean =
        PreferenceHelper.getBoolean(KEY_REQUESTED, false) && !granted(permissions) &&
            permissions.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
}
