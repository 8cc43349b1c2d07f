/*
 * Builds, shows and returns an uncancellable consent dialog; returning it lets the caller dismiss
 * it, for example when its screen closes.
 */
package com.ralrobex.master.feature.privacy

import android.app.Activity
import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.sdandroid.server.ctscard.R

/**
 * The first-run privacy consent. Agreeing records splash/has_shown_welcome, so neither MainActivity nor
 * SplashActivity asks again; refusing closes the screen, and the question comes back on the next start.
 */
object PrivacyDialogHelper {

    /**
     * Called after the consent flag is written, so code run from it sees the flag set.
     */
    interface OnAgreeListener {
        fun onAgree()
    }

    fun showPrivacyDialog(activity: Activity, listener: OnAgreeListener): Dialog {
        // setCancelable(false) ignores back and outside taps, so only one of the two buttons can
        // close it.
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.privacy_title)
            .setMessage(R.string.privacy_message)
            .setCancelable(false)
            .setPositiveButton(R.string.privacy_agree) { _, _ ->
                activity.getSharedPreferences("splash", Context.MODE_PRIVATE).edit()
                    .putBoolean("has_shown_welcome", true).apply()
                // apply writes to disk later but updates memory at once, so reads right after
                // agreeing already see true.
                listener.onAgree()
            }
            .setNegativeButton(R.string.privacy_disagree) { _, _ -> activity.finish() }
            .create()
        // Shown here, so callers only keep the returned dialog.
        dialog.show()
        return dialog
    }
}
