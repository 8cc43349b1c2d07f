/*
 * Lists the running apps, asks for usage access, and plays a timed progress animation while the
 * view model accelerates; when it finishes, it saves the run and opens a completion page. onStart
 * calls ensureUsageAccess, which starts a scan once access is granted. The view model's LiveData
 * then fills the adapter, the header count and the count field. A button click starts the view
 * model's work and the animation together. The accelerateFinished emission shows 100%, stores the
 * time and count in preferences, and after 800 ms opens NewRecommandActivity and finishes. The
 * companion start skips this page if the stored time is within the interval.
 */
package com.ralrobex.master.function.memory

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.clean.ui.databinding.ActivityMemoryAccelerateBinding
import com.ralrobex.master.function.adapter.MemoryAccelerateAdapter
import app.analytics.EventProperties
import app.analytics.EventTracker
import com.ralrobex.master.function.common.NewRecommandActivity
import com.ralrobex.master.function.dialog.StopConfirmDialog
import com.ralrobex.master.function.dialog.UsageAccessDialog
import i.g.a.d.policy.FeatureFlags
import com.torsavio.library.common.base.BaseActivity
import com.torsavio.library.function.manager.CompleteRecommendType
import com.torsavio.library.function.memory.MemoryAccelerateViewModel
import com.torsavio.library.common.utils.ActivityUtils
import com.torsavio.library.common.utils.ClickThrottle
import modules.base.lib.common.utils.PermissionUtils
import com.torsavio.library.common.utils.PreferenceHelper
import com.torsavio.library.function.dialog.BaseDialog
import com.torsavio.library.ui.model.AppItem
import com.sdandroid.server.ctscard.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import java.util.Random
import java.util.concurrent.TimeUnit

class MemoryAccelerateActivity : BaseActivity<MemoryAccelerateViewModel, ActivityMemoryAccelerateBinding>() {
    private var adapter: MemoryAccelerateAdapter? = null

    /**
     * Created on the first call to ensureUsageAccess and reused after that, so its listeners are
     * registered only once.
     */
    private var dialog: UsageAccessDialog? = null
    private var progressAnimator: ValueAnimator? = null
    /**
     * Last value from appCount; it sets both the header text and the progress animation's
     * duration.
     */
    private var count = 0

    /**
     * Holds only the most recent stop dialog, so onDestroy can dismiss it if it is still open.
     */
    private var stopDialog: BaseDialog? = null

    override fun getViewModelClass(): Class<MemoryAccelerateViewModel> {
        return MemoryAccelerateViewModel::class.java
    }

    // 返回 true 表示已有使用情况访问权限
    private fun ensureUsageAccess(): Boolean {
        if (PermissionUtils.hasUsageAccess(this)) {
            getViewModel().scanRunningApps()
            return true
        }
        if (dialog == null) {
            dialog = UsageAccessDialog(this)
            dialog?.setOnGrantClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    EventTracker.track("event_powerful_acceleration_dialog_click")
                    val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                }
            })
            // Closing the dialog without granting access ends the activity, so the page is never
            // left open without permission.
            dialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface?) {
                    if (!PermissionUtils.hasUsageAccess(this@MemoryAccelerateActivity)) {
                        finish()
                    }
                }
            })
        }
        // Keeps the dialog from being shown twice and the show event from being tracked twice.
        if (dialog!!.isShowing()) {
            return false
        }
        EventTracker.track("event_powerful_acceleration_dialog_show")
        dialog?.show()
        return false
    }

    /**
     * Back goes through the stop dialog, which finishes the activity only after the ad callback.
     */
    override fun onBackPressed() {
        showStopConfirmDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter = null
        // A progress animation still running would load icons for this destroyed activity.
        progressAnimator?.cancel()
        // Dismissed here so a dialog still open does not outlive its activity's window.
        stopDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // This handles a return from settings with access now granted: the dialog is closed, and
        // its dismiss listener sees the permission and does not finish. onStart has already run
        // the scan.
        if (PermissionUtils.hasUsageAccess(this)) {
            if (dialog != null && dialog!!.isShowing()) {
                dialog?.dismiss()
            }
        }
    }

    override fun initView() {
        initRecyclerView()
        observeViewModel()
        initBackButton()
        trackPageShow()
        // Uses the same key that showAdAndFinish passes to FeatureFlags.showAd.
        FeatureFlags.preload(this, "super_boost_finish_standalone")
    }

    @SuppressLint("SetTextI18n")
    private fun observeViewModel() {
        // adapter is null after onDestroy, so late emissions are ignored.
        getViewModel().appList().observe(this,
            Observer<List<AppItem>> { items -> adapter?.setData(items) })
        // Each emission picks a new random number for the memory title as well.
        getViewModel().appCount().observe(this, Observer<Int> { c ->
            count = c
            updateHeaderCount(count)
            updateMemoryTitle()
        })
        // The Boolean value is never read, so any emission counts as completion.
        getViewModel().accelerateFinished().observe(this, Observer<Boolean> {
            getBinding().progressView.setProgress(100)
            getBinding().tvProgressValue.setText("100")
            getBinding().ivCleaning.setImageResource(R.drawable.img_bosstinternet_complete)
            getBinding().tvCleaningStatus.setText(R.string.memory_optimized_successfully)
            getBinding().tvCleaningAppIcon.visibility = View.GONE
            // The 800 ms delay keeps the completed state on screen before the next page opens.
            getBinding().root.postDelayed({
                NewRecommandActivity.start(
                    this,
                    resources.getString(R.string.memory_boost),
                    resources.getString(R.string.memory_optimized),
                    "",
                    CompleteRecommendType.MEMORY_ACCELERATE,
                    "event_powerful_acceleration_finish_page_show",
                    intent.getStringExtra("source"),
                    "event_powerful_acceleration_finish_page_close"
                )
                finish()
            }, 800)
            // needsAccelerate reads this timestamp to decide whether to skip this page for the
            // next interval.
            PreferenceHelper.putLong(
                "pre_memory_accelerate_time",
                System.currentTimeMillis()
            )
            PreferenceHelper.putInt(
                "pre_memory_accelerate_count",
                getViewModel().acceleratedCount()
            )
        })
    }

    private fun showAdAndFinish() {
        // finish runs only from the callback given to showAd, not right after this call.
        FeatureFlags.showAd(
            this,
            "super_boost_finish_standalone",
            object : Runnable {
                override fun run() {
                    finish()
                }
            }
        )
    }

    override fun onStart() {
        super.onStart()
        // Runs again on every return to the foreground, including a return from the usage access
        // settings.
        ensureUsageAccess()
    }

    private fun initBackButton() {
        val size = resources.getDimension(R.dimen.dp_24).toInt()
        val drawable = AppCompatResources.getDrawable(this, R.drawable.white_back)
        // setCompoundDrawablesRelative draws with the bounds already on the drawable, so they are
        // set to 24 dp here first.
        drawable?.setBounds(0, 0, size, size)
        getBinding().tvBack.setCompoundDrawablesRelative(drawable, null, null, null)
        getBinding().tvBack.setOnClickListener(
            View.OnClickListener { showStopConfirmDialog() }
        )
    }

    private fun trackPageShow() {
        val properties = EventProperties()
        // The source extra may be absent, and then null is put.
        properties.putProperty("source", intent.getStringExtra("source"))
        EventTracker.track("event_powerful_acceleration_page_show", properties.getProperties())
    }

    private fun initRecyclerView() {
        // Shows a count of 0 until appCount first emits.
        updateHeaderCount(0)
        adapter = MemoryAccelerateAdapter(this)
        getBinding().recyclerView.layoutManager = GridLayoutManager(this, 6)
        getBinding().recyclerView.adapter = adapter
        getBinding().btnAccelerate.setOnClickListener(
            View.OnClickListener {
                if (!ClickThrottle.isClickAllowed()) return@OnClickListener
                // Without access, the dialog is shown and cleaning does not start.
                if (!ensureUsageAccess()) {
                    return@OnClickListener
                }
                showCleaningPage()
            }
        )
        getBinding().progressView.setProgressPadding(resources.getDimension(R.dimen.dp_2).toInt())
    }

    private fun updateHeaderCount(count: Int) {
        val countStr = count.toString()
        val str = resources.getString(R.string.current_background_application, countStr)
        val ss = SpannableString(str)
        //设置字体大小
        ss.setSpan(
            AbsoluteSizeSpan(ActivityUtils.dp2px(this, 16)),
            0,
            countStr.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        //设置字体前景色
        ss.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFFDFFCA")),
            0,
            countStr.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        getBinding().tvHeaderTitle.text = ss
    }

    private fun updateMemoryTitle() {
        // nextInt(15) gives 0 to 14, so the number is 15 to 29. It does not come from any measured
        // value.
        val countStr = (15 + Random().nextInt(15)).toString()
        val str = resources.getString(R.string.memory_accelerate_title, countStr)
        val ss = SpannableString(str)
        //设置字体大小
        val countIndex = str.indexOf(countStr, 0, false)
        ss.setSpan(
            AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.sp_28)),
            countIndex,
            countIndex + countStr.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        getBinding().tvMemoryTitle.text = ss
    }

    private fun setContentBackground(resId: Int) {
        getBinding().contentLayout.setBackgroundResource(resId)
    }

    private fun showCleaningPage() {
        EventTracker.track("event_powerful_acceleration_page_click")
        // INVISIBLE keeps the list layout's space, so the page does not reflow when the cleaning
        // layout appears.
        getBinding().displayAppLayout.visibility = View.INVISIBLE
        getBinding().cleanAppLayout.visibility = View.VISIBLE
        getBinding().ivCleaning.playAnimation()
        // The view model's work and the animation run separately. The page completes on
        // accelerateFinished, not when the animation reaches 100.
        getViewModel().startAccelerate()

        startProgressAnimation()
        setContentBackground(R.drawable.bg_memory_accelerate_clean)
    }

    private fun showStopConfirmDialog() {
        // A new dialog is built on every call, and only the latest one is kept in stopDialog.
        val confirmDialog = StopConfirmDialog(this)
        stopDialog = confirmDialog
        confirmDialog.setConfirmListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventTracker.track("event_clean_cancel_dialog_confirm_click")
                confirmDialog.dismiss()
                showAdAndFinish()
            }
        })
        confirmDialog.setCancelListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventTracker.track("event_clean_cancel_dialog_cancel_click")
                confirmDialog.dismiss()
            }
        })
        // stopDialog is assigned even when the activity is not alive and nothing is shown.
        if (ActivityUtils.isActivityAlive(this)) {
            confirmDialog.show()
            EventTracker.track("event_clean_cancel_dialog_show")
        }
    }

    private fun startProgressAnimation() {
        val list: List<AppItem>? = getViewModel().appList().value
        val random = Random()
        // With no apps, nothing animates, and progress only jumps to 100 when accelerateFinished
        // emits.
        if (list == null || list.isEmpty()) return
        // The animator is built once, so its duration and captured list stay those of the first
        // start.
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofInt(0, 100)
            // The random number is drawn once. With count 5, the duration is 1800 + 5 × (0 to 199)
            // ms, so between 1800 and 2795 ms.
            progressAnimator?.duration = count * 360L + count * random.nextInt(200)
            progressAnimator?.addUpdateListener { animation ->
                if (animation != null) {
                    val value = animation.animatedValue as Int
                    getBinding().progressView.setProgress(value)
                    getBinding().tvProgressValue.text = "$value"
                    // 按进度显示当前正在清理的应用图标
                    var position = (value * list.size / 100f).toInt()
                    if (position >= list.size) {
                        position = list.size - 1
                    }
                    if (position < 0) position = 0
                    Glide.with(this@MemoryAccelerateActivity)
                        .load(list[position].icon)
                        .apply(
                            RequestOptions.bitmapTransform(CircleCrop())
                        )
                        .into(getBinding().tvCleaningAppIcon)
                }
            }
        }
        // A second click while the animation runs does not restart it.
        if (progressAnimator?.isRunning == true) return
        progressAnimator?.start()
    }

    companion object {
        // 两次加速之间的最小间隔
        private var intervalMillis = TimeUnit.HOURS.toMillis(1)
        fun needsAccelerate(): Boolean {
            val lastTime: Long = PreferenceHelper.getLong(
                "pre_memory_accelerate_time",
                0L
            )
            // With no stored time, lastTime is 0, so the first run always opens the page.
            return System.currentTimeMillis() - lastTime > intervalMillis
        }

        /**
         * Callers that pass no source are tracked as "home".
         */
        fun start(cxt: Context, source: String = "home") {
            if (needsAccelerate()) {
                val intent = Intent(
                    cxt,
                    MemoryAccelerateActivity::class.java
                )
                intent.putExtra("source", source)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                cxt.startActivity(intent)
            } else {
                // Within the interval, this opens the same completion page as the finish observer,
                // but the stored time and count are not updated.
                NewRecommandActivity.start(
                    cxt,
                    cxt.resources.getString(R.string.memory_boost),
                    cxt.resources.getString(R.string.memory_optimized),
                    "",
                    CompleteRecommendType.MEMORY_ACCELERATE,
                    "event_powerful_acceleration_finish_page_show",
                    source,
                    "event_powerful_acceleration_finish_page_close"
                )
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_memory_accelerate
}
