package com.ralrobex.master.function.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import app.clean.ui.databinding.DialogUsePermissionBinding
import com.sdandroid.server.ctscard.R
import com.torsavio.library.function.dialog.BaseDialog

/** Asks for usage access, which the memory boost needs to see the running apps. */
class UsageAccessDialog(context: Context) : BaseDialog(context) {
    private val binding: DialogUsePermissionBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_use_permission, null, false)

    init {
        setContentView(binding.root)
    }

    fun setOnGrantClickListener(listener: View.OnClickListener) {
        binding.tvGrant.setOnClickListener(listener)
    }
}
