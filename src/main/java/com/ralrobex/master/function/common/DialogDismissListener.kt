/*
 * Click listener that only dismisses the permission dialog it was given; CompleteActivity uses it
 * as that dialog's cancel action.
 */
package com.ralrobex.master.function.common

import android.view.View
import core.clean.master.function.dialog.PermissionDialog as AuthorityDialog

/**
 * 点击后关闭弹窗
 */
class DialogDismissListener(private val dialog: AuthorityDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
