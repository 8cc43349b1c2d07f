package com.ralrobex.master.function.antivirus

import android.view.View
import app.analytics.EventTracker
import com.ralrobex.master.function.dialog.StopConfirmDialog

/**
 * Confirming logs both close events, dismisses the dialog, then exits through showAdThenFinish
 * rather than finish().
 */
internal class ConfirmCancelListener(
    private val dialog: StopConfirmDialog,
    private val activity: AntiVirusActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        EventTracker.track(
            "event_clean_cancel_dialog_confirm_click"
        )
        EventTracker.track("event_antivirus_page_close")
        dialog.dismiss()
        activity.showAdThenFinish()
    }
}
