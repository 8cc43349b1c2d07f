/*
 * Handles the cancel button of a StopConfirmDialog: each click logs one analytics event, then
 * dismisses the dialog it was built with, and leaves the host page open.
 */
package app.clean.ui

import android.view.View
import app.analytics.EventTracker
import com.ralrobex.master.function.dialog.StopConfirmDialog

/**
 * 退出确认对话框中"取消"按钮的点击监听器
 * 
 * 用户点击取消时依次执行：
 * 1. 记录统计事件（"event_clean_cancel_dialog_cancel_click"）
 * 2. 关闭当前对话框
 * 
 * @param dialog 要关闭的退出确认对话框
 */
class CancelClickListener(private val dialog: StopConfirmDialog) :
    View.OnClickListener {
    
    override fun onClick(v: View?) {
        EventTracker.track("event_clean_cancel_dialog_cancel_click") // 记录取消点击事件
        dialog.dismiss() // 关闭对话框
    }

}
