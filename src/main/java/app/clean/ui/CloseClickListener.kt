package app.clean.ui

import android.view.View
import app.analytics.EventTracker
import com.ralrobex.master.function.dialog.StopConfirmDialog

/**
 * 退出确认对话框中"关闭"按钮的点击监听器
 * 
 * 用户点击关闭时依次执行：
 * 1. 关闭当前对话框
 * 2. 记录统计事件（"event_phone_battery_saving_page_close"）
 * 3. 调用 PowerSaveFragment.finishStandalone 结束宿主页面
 * 
 * @param dialog 要关闭的退出确认对话框
 * @param powerSaveFragment 显示该对话框的 PowerSaveFragment
 */
class CloseClickListener(
    private val dialog: StopConfirmDialog,
    private val powerSaveFragment: PowerSaveFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The order is dismiss, track, then finishStandalone; the close event is recorded even
        // when finishStandalone does not end the host.
        dialog.dismiss()
        EventTracker.track("event_phone_battery_saving_page_close")
        powerSaveFragment.finishStandalone()
    }
}
