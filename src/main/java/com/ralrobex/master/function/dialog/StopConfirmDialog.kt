/*
 * Inflates its layout at construction and sets it as the content; each screen sets the click
 * listeners for the confirm and cancel buttons.
 */
package com.ralrobex.master.function.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import app.clean.ui.databinding.DialogConfirmStopBinding
import com.sdandroid.server.ctscard.R
import com.torsavio.library.function.dialog.BaseDialog

/**
 * The "stop?" dialog of the feature screens: its confirm button stops the job and leaves the
 * screen, its cancel button goes on. The screens set what each button does.
 */
class StopConfirmDialog(context: Context) : BaseDialog(context) {
    /**
     * Inflated without a parent, since the dialog's window becomes the parent on setContentView.
     */
    private val binding: DialogConfirmStopBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_confirm_stop, null, false)

    init {
        // Content is set once here, so the listener setters can be called at any time after
        // construction.
        setContentView(binding.root)
    }

    fun setConfirmListener(listener: View.OnClickListener) {
        // The listener is the button's whole click handling; a new call replaces the previous
        // listener.
        binding.tvConfirm.setOnClickListener(listener)
    }

    fun setCancelListener(listener: View.OnClickListener) {
        // Like confirm, cancel does only what the listener does.
        binding.tvCancel.setOnClickListener(listener)
    }
}
