/*
 * Handles the stop dialog's cancel button by logging a cancel click and dismissing the dialog,
 * leaving the scan screen running.
 */
package com.ralrobex.master.function.antivirus

import android.view.View
import app.analytics.EventTracker
import com.ralrobex.master.function.dialog.StopConfirmDialog

internal class CancelClickListener(private val dialog: StopConfirmDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        EventTracker.track(
            "event_clean_cancel_dialog_cancel_click"
        )
        dialog.dismiss()
    }
}
