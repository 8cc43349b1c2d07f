/*
 * Click listener that dismisses the PermissionDialog it was given, whatever view was clicked.
 */
package com.ralrobex.master.function.common

import android.view.View

import core.clean.master.function.dialog.PermissionDialog

class DismissClickListener(private val dialog: PermissionDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
