/*
 * Shows the guide dialog as soon as it is created; closing the dialog finishes the activity, and
 * destroying the activity closes the dialog.
 */
package com.ralrobex.master.function.clean.notification

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.dialog.binding.NotificationAccessDialog

/**
 * Started over the system's notification-access settings: shows the access guide overlay and finishes
 * when the guide is closed.
 */
class NotificationAccessGuideActivity : AppCompatActivity() {
    private var guideDialog: NotificationAccessDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the page opens without a window animation.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        guideDialog = NotificationAccessDialog(this).apply {
            // Closing the guide also finishes this activity.
            setDismissListener { finish() }
            show()
        }
    }

    override fun onDestroy() {
        // Dismissed before the window goes away, so a dialog still open at destroy doesn't leak
        // the window.
        guideDialog?.dismiss()
        super.onDestroy()
    }
}
