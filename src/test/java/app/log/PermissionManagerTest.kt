/*
 * Checks PermissionManager's permission groups against grants made on Robolectric's application
 * shadow, and when it sends the user to the settings page instead of asking again. Robolectric
 * gives each test a fresh application, so grants from one test do not carry into the next.
 */
package app.log

import android.Manifest
import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionManagerTest {

    private val app = shadowOf(RuntimeEnvironment.getApplication())
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun storageCountsAsGrantedOnlyWhenReadAndWriteAreBoth() {
        assertFalse(PermissionManager.hasStoragePermission())
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        assertFalse(PermissionManager.hasStoragePermission())
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertTrue(PermissionManager.hasStoragePermission())
    }

    @Test
    fun wifiNeedsFineLocationAndWifiChangeWhileLocationNeedsOnlyLocation() {
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        assertTrue(PermissionManager.hasLocationPermission())
        // Location is already granted here, so the missing CHANGE_WIFI_STATE alone keeps Wi-Fi
        // false.
        assertFalse(PermissionManager.hasWifiPermission())
        app.grantPermissions(Manifest.permission.CHANGE_WIFI_STATE)
        assertTrue(PermissionManager.hasWifiPermission())
    }

    @Test
    fun settingsAreOfferedOnlyOnceAskedAndRefusedForGood() {
        // Denied but never asked: the system dialog can still be shown.
        assertFalse(PermissionManager.shouldShowSettings(activity))

        PermissionManager.requestStoragePermission(activity, 5)
        // The request goes through the activity, whose shadow keeps the last request and its code.
        assertEquals(5, shadowOf(activity).lastRequestedPermission.requestCode)
        // The order matters: shouldShowSettings is false before markRequested and true after it,
        // with nothing granted in between.
        PermissionManager.markRequested()
        // Asked, and the system no longer explains: only the settings page can grant it.
        assertTrue(PermissionManager.shouldShowSettings(activity))

        // A refusal the system would still explain is asked again.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)
        assertFalse(PermissionManager.shouldShowSettings(activity))

        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Once both storage permissions are granted, there is nothing to send the user to settings
        // for, whatever the rationale says.
        assertFalse(PermissionManager.shouldShowSettings(activity))
    }
}
