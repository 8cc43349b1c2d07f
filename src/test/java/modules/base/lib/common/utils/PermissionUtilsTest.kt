/*
 * Robolectric tests for PermissionUtils. The first grants runtime permissions one at a time on the
 * shadow application and checks that the denied list shrinks to match. The second sets the
 * usage-stats app-op mode on the shadow AppOpsManager and checks that hasUsageAccess follows it.
 */
package modules.base.lib.common.utils

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.os.Process
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionUtilsTest {

    /**
     * Robolectric builds a fresh application for each test, so permissions granted through its
     * shadow do not carry over from one test to the next.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun deniedListHoldsOnlyTheMissingPermissions() {
        // At this point only READ_PHONE_STATE is granted, so the other permission asked for must
        // come back as denied.
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val asked = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertTrue(PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE))
        // The result is compared with a list, so both the content and the order count: it must
        // hold only WRITE_EXTERNAL_STORAGE.
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PermissionUtils.getDenied(asked))
        // The next call must see this later grant; the test fails if getDenied reuses an earlier
        // answer.
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // With both permissions granted, the result must be an empty list rather than null.
        assertTrue(PermissionUtils.getDenied(asked).isEmpty())
    }

    @Test
    fun usageAccessFollowsTheSystemSwitch() {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Until the user turns it on in the settings the mode is the default one, which is no access.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName, AppOpsManager.MODE_DEFAULT)
        assertFalse(PermissionUtils.hasUsageAccess(context))
        // The op, uid and package are the same as above and only the mode changes, so the switch
        // from false to true comes from MODE_ALLOWED alone.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName, AppOpsManager.MODE_ALLOWED)
        assertTrue(PermissionUtils.hasUsageAccess(context))
    }
}
