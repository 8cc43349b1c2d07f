/*
 * Checks that the close button on the notification access guide finishes its activity and removes
 * the guide from the window manager. The guide is a view added straight to the window manager, not
 * the activity's content, so the test finds it among the shadow window manager's views by its
 * close button.
 */
package com.ralrobex.master.function.clean.notification

import android.content.Context
import android.view.View
import android.view.WindowManager
import com.sdandroid.server.ctscard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class NotificationAccessGuideActivityTest {
    @Test
    fun closingTheGuideFinishesTheScreen() {
        val activity = Robolectric.buildActivity(NotificationAccessGuideActivity::class.java).setup().get()
        val windowManager: ShadowWindowManagerImpl =
            Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        // single throws unless exactly one added view holds a close button, so this also proves
        // the guide was added once.
        val guide = windowManager.views.single { it.findViewById<View>(R.id.img_close) != null }

        guide.findViewById<View>(R.id.img_close)!!.performClick()

        assertTrue(activity.isFinishing)
        // The guide view is no longer among the window manager's views after the close.
        assertEquals(emptyList<View>(), windowManager.views.filter { it === guide })
    }
}
