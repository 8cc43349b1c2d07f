/*
 * Shows the battery-saving page: a two-column grid of CleanItem options, the current lock-screen
 * timeout and a power number, with buttons that hand off to the host PowerSavingActivity. Back
 * presses open a StopConfirmDialog whose close button calls finishStandalone, which finishes the
 * host through FeatureFlags. Choosing a lock time writes Settings.System.SCREEN_OFF_TIMEOUT
 * directly when the app may write settings. Otherwise the choice is kept in pendingItem, the
 * system write-settings page is opened with request code 1, and onActivityResult sends the return
 * into onRequestPermissionsResult, which completes the write. The adapter is only assigned in
 * initView, so refreshList and item clicks depend on initView having run.
 */
package app.clean.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import app.clean.ui.databinding.PowerSaveLayoutBinding
import app.analytics.EventTracker
import com.ralrobex.master.function.dialog.StopConfirmDialog
import i.g.a.d.policy.FeatureFlags
import com.ralrobex.master.function.power.PowerSavingActivity
import app.ui.dialog.BackPressHandler
import app.ui.dialog.binding.DialogShower
import com.torsavio.library.function.dialog.BaseDialog
import com.base.lib.ui.option.listener.OptionSelectListener
import app.library.core.function.power.CleanItem
import app.library.core.function.power.PowerHelper
import app.library.core.common.base.BaseFragment
import lib.common.core.base.viewmodel.MainViewModel
import app.common.library.core.listener.ItemClickListener
import com.torsavio.library.common.utils.ActivityUtils
import com.zenralix.matrix.SystemInfo
import com.sdandroid.server.ctscard.R
import me.drakeet.support.toast.ToastCompat
import app.ui.adapter.MultiTypeAdapter

/**
 * 电池优化入口Fragment
 * 
 * 功能描述：
 * - 显示电池优化相关设置选项
 * - 提供锁屏时间调整功能
 * - 检查并申请系统设置写入权限
 * - 处理权限申请结果和锁屏时间设置
 */
class PowerSaveFragment : BaseFragment<MainViewModel, PowerSaveLayoutBinding>(), ItemClickListener<CleanItem>,
    BackPressHandler{

    companion object {
        /**
         * 创建PowerSaveFragment实例
         * 
         * @param source 来源标识，用于统计和追踪
         * @return PowerSaveFragment实例
         */
        fun newInstance(source: String): PowerSaveFragment {
            val args = Bundle()
            // initView reads this value back under the same key.
            args.putString("source", source)
            val fragment = PowerSaveFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /** 来源标识，用于数据统计 */
    private lateinit var sourceKey: String
    /** 确认退出对话框 */
    private var dialog : BaseDialog? = null
    /** RecyclerView的适配器 */
    private lateinit var adapter: MultiTypeAdapter

    /**
     * 指定ViewModel类型
     * 
     * @return ViewModel的Class对象
     */
    override fun getViewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }

    /**
     * 初始化视图
     * 
     * 功能描述：
     * - 设置顶部区域的状态栏适配
     * - 设置返回按钮点击事件，触发返回处理
     * - 显示当前锁屏时间
     * - 初始化RecyclerView和适配器，显示功能选项列表
     * - 设置锁屏时间和优化按钮的点击事件
     * - 记录页面显示事件，用于数据统计
     */
    override fun initView() {
        SystemInfo.fitStatusBar(binding.statusBar)
        // A missing or null argument falls back to "home"; the value is used only as the source of
        // the page-show event at the end of initView.
        sourceKey = arguments?.getString("source") ?: "home"
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
        val lockTime = PowerHelper.currentLockTime()
        // TextUtils.isEmpty is true for both null and "", so either case shows the placeholder
        // text.
        binding.tvSelected.text = if (TextUtils.isEmpty(lockTime)) "请选择" else lockTime
        adapter = MultiTypeAdapter()
        // Throws if initView runs while the fragment has no context.
        val context = context!!
        binding.recycler.layoutManager = GridLayoutManager(context, 2)
        binding.recycler.adapter = adapter
        // Passing this fragment to the binder is how item clicks reach onItemClick.
        adapter.register(CleanItem::class.java, PowerSaveItemBinder(context, this))
        binding.tvPowerNumber.text = PowerHelper.powerNumber().toString()
        binding.layoutLockTime.setOnClickListener {
            showLockTimeDialog()
        }
        // Must come after the adapter is assigned and registered above, because refreshList writes
        // into the lateinit adapter.
        refreshList()

        binding.btnOptimize.setOnClickListener {
            val activity = activity
            // The click does nothing, and is not tracked, unless SystemInfo.isActivityAvailable passes for the host
            // and the host is a PowerSavingActivity.
            if (SystemInfo.isActivityAvailable(activity) && activity is PowerSavingActivity) {
                EventTracker.track("event_phone_battery_saving_optimization_click")
                activity.showOptimizeFragment()
            }
        }

        EventTracker.track("event_phone_battery_saving_page_show", "source", sourceKey)
    }

    /**
     * 获取布局文件ID
     * 
     * @return 布局文件ID
     */
    override fun getLayoutId(): Int {
        return R.layout.power_save_layout
    }

    /**
     * 处理返回按钮点击事件
     * 
     * @return 是否消费了返回事件，true表示消费，false表示不消费
     */
    override fun onBackPressed(): Boolean {
        val activity = this.activity
        // The back press is consumed only when the host passes SystemInfo.isActivityAvailable. The
        // page is not closed here; the dialog's close button does that.
        return if (SystemInfo.isActivityAvailable(activity)) {
            showStopDialog()
            true
        } else {
            false
        }
    }
    
    
    /**
     * 页面销毁时关闭确认对话框
     */
    override fun onDestroy() {
        super.onDestroy()
        // The property is a var, so it is copied into a local to allow the smart cast and the null
        // check.
        val dialog = dialog
        if (dialog != null) {
            dialog.dismiss()
        }
    }

    /**
     * 权限申请结果回调
     * 
     * 功能描述：
     * - 请求码为1且已拥有系统设置写入权限时，把待设置的锁屏时间写入系统
     * - 写入成功后更新UI显示新的锁屏时间设置
     * - 其他情况提示没有授予更改的权限
     * 
     * @param requestCode 权限申请的请求码
     * @param permissions 申请的权限数组
     * @param grantResults 权限申请结果数组
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 1 is the code showLockTimeDialog uses for the write-settings page, and it comes
        // back here through onActivityResult.
        if (requestCode == 1) {
            val activity = activity!!
            // The permission is checked through Settings.System.canWrite, not grantResults, so the outcome
            // follows the permission state at callback time.
            if (hasWriteSettingsPermission(activity)) {
                    try {
                        val contentResolver = activity.contentResolver
                        // pendingItem holds the option saved before the settings page was opened.
                        // Any exception in this block, including a null item, is printed, and the
                        // method still returns without showing the toast.
                        val timeMs = pendingItem!!.durationMillis
                        val success = Settings.System.putInt(
                            contentResolver,
                            Settings.System.SCREEN_OFF_TIMEOUT,
                            timeMs
                        )
                        // If putInt returns false, nothing is saved and the label keeps its old
                        // text.
                        if (success) {
                            PowerHelper.saveLockTime(pendingItem!!.name)
                            binding.tvSelected.text = PowerHelper.currentLockTime() ?: "请选择"
                        }

                    } catch (th: Throwable) {
                        th.printStackTrace()
                    }
                // This return skips the toast. Every other case reaches the toast, including any
                // other request code forwarded from onActivityResult and a return from the
                // settings page without the permission.
                return
            }
        }
        ToastCompat.makeText(context!!, "没有授予更改的权限", Toast.LENGTH_SHORT).show()
    }

    /**
     * 检查WRITE_SETTINGS权限
     * 
     * @param context 上下文对象
     * @return 是否已获取系统设置写入权限
     */
    fun hasWriteSettingsPermission(context: Context): Boolean {
        return Settings.System.canWrite(context)
    }

    /** The system's write-settings page hands back here under code 1; its answer is read as a permission answer. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Empty arrays are passed because the callee ignores permissions and grantResults and
        // checks Settings.System.canWrite instead.
        onRequestPermissionsResult(requestCode, arrayOf(), IntArray(0))
    }

    /**
     * 刷新功能列表
     */
    private fun refreshList() {
        // Replaces the whole item list each time it is called.
        adapter.items = PowerHelper.items()
    }

    /**
     * 以 "save_power_finish_standalone" 为键交给 FeatureFlags 处理，之后结束宿主 Activity。
     */
    fun finishStandalone() {
        val activity = this.activity
        // Finishing needs SystemInfo.isActivityAvailable to pass for the host; whether the callback runs is left to
        // FeatureFlags.
        if (SystemInfo.isActivityAvailable(activity)) {
            // The activity is read again when the callback runs and is asserted non-null at that
            // point.
            FeatureFlags.showAd(activity!!, "save_power_finish_standalone") {
                this.activity!!.finish()
            }
        }
    }

    /** 等待权限授予后再写入系统的锁屏时间选项 */
    private var pendingItem: LockScreenTimePage.TimeOption? = null
    /**
     * 列表项点击事件处理
     * 
     * 非"锁屏时间"的可用选项被点击时结束宿主 Activity
     */
    override fun onItemClick(item: CleanItem?) {
        val activity = activity
        // Null items, disabled items and an unavailable host all end here with no effect.
        if (item != null && item.isEnabled && SystemInfo.isActivityAvailable(activity)) {
            // Clicks on the item titled "锁屏时间" do nothing here. Lock-time changes go through
            // layoutLockTime instead.
            if (!TextUtils.equals(item.title, "锁屏时间")) {
                val activity = this.activity
                if (SystemInfo.isActivityAvailable(activity)) {
                    val bundle = Bundle()
                    bundle.putInt("index", PowerHelper.items().indexOf(item))
                    activity!!.finish()
                }
            }
        }
    }

    /**
     * 显示退出确认对话框
     */
    private fun showStopDialog() {
        val context = context!!

        // 创建确认对话框
        val confirmDialog = StopConfirmDialog(context).apply {
            // The close button dismisses the dialog, logs an event and calls finishStandalone; the
            // cancel button logs an event and only dismisses.
            setConfirmListener(CloseClickListener(this, this@PowerSaveFragment))
            setCancelListener(CancelClickListener(this))
        }
        // The dialog is stored before the alive check, so onDestroy can dismiss it even if it was
        // never shown. Each back press replaces the stored reference with a new dialog.
        dialog = confirmDialog

        // 记录事件并显示对话框
        val activity = activity!!

        // The dialog is shown and the show event logged only while ActivityUtils reports the
        // activity alive.
        if (ActivityUtils.isActivityAlive(activity)) {
            confirmDialog.show()
            EventTracker.track("event_clean_cancel_dialog_show")
        }
    }

    /**
     * 显示锁屏时间选择对话框
     * 
     * 功能：
     * - 统计事件（事件ID：event_phone_battery_saving_details_lock_click、
     *   event_phone_battery_saving_details_lock_dialog_show）
     * - 创建并显示 LockScreenTimePage 对话框
     * - 处理选项选择回调
     * - 有权限时直接写入锁屏时间，否则记下选项并申请权限
     * 
     * 使用 apply 扩展函数配置对话框
     */
    private fun showLockTimeDialog() {
        val context = context!!
        
        // 创建锁屏时间选择对话框
        val timePage = LockScreenTimePage(context).apply {
            // 设置选项选择监听器
            setListener(object : OptionSelectListener<LockScreenTimePage.TimeOption> {
                override fun onSelect(option: LockScreenTimePage.TimeOption) {
                    // Permission is checked again on every selection, so an earlier grant takes
                    // the direct path.
                    if (hasWriteSettingsPermission(this@PowerSaveFragment.activity!!)) {
                        try {
                            // The click event is only logged on the branch that has permission.
                            EventTracker.track(
                                "event_phone_battery_saving_details_lock_dialog_click",
                                "type",
                                option.name
                            )
                            val contentResolver = this@PowerSaveFragment.activity!!.contentResolver
                            // The value is in milliseconds, so an option whose durationMillis is
                            // 60000 sets a one-minute screen timeout.
                            val success = Settings.System.putInt(
                                contentResolver,
                                Settings.System.SCREEN_OFF_TIMEOUT,
                                option.durationMillis
                            )
                            if (success) {
                                PowerHelper.saveLockTime(option.name)
                                this@PowerSaveFragment.binding.tvSelected.text = PowerHelper.currentLockTime() ?: "请选择"
                            }

                        } catch (th: Throwable) {
                            th.printStackTrace()
                        }
                    } else {
                        // A later selection made before the result arrives overwrites this value;
                        // only the last choice is written.
                        pendingItem = option
                        this@PowerSaveFragment.startActivityForResult(
                            Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.packageName)), 1
                        )
                    }
                    // Runs on both branches; on the else branch it runs right after the settings
                    // page is launched, before any write has happened.
                    this@PowerSaveFragment.adapter.notifyItemChanged(0)
                }
            })
        }
        // Both events are logged before the dialog is handed to DialogShower.
        EventTracker.track("event_phone_battery_saving_details_lock_click")
        EventTracker.track("event_phone_battery_saving_details_lock_dialog_show")
        // 显示对话框
        DialogShower.instance.show(this.context, timePage)
    }

}
