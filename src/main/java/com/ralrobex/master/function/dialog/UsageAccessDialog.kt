package com.ralrobex.master.function.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.sdandroid.server.ctscard.R
import com.torsavio.library.function.dialog.BaseDialog

/** Asks for usage access, which the memory boost needs to see the running apps. */
class UsageAccessDialog(context: Context) : BaseDialog(context) {
    private val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_usage_access, null)

    init {
        setContentView(view)
    }

    fun setOnGrantClickListener(listener: View.OnClickListener) {
        view.findViewById<View>(R.id.tv_grant)!!.setOnClickListener(listener)
    }
}
