/*
 * Hosts the antivirus scan screen: on creation it shows the scan fragment in the container,
 * records a page-show event and preloads the exit ad under the key that is shown on exit. Back
 * presses and the back button both open a stop-confirmation dialog whose confirm path leaves
 * through showAdThenFinish, so the ad callback is what finishes the activity. Fragments call
 * setHeaderBackground, setBackVisible and showFragment to change the header and swap content. The
 * companion decides at launch whether the user sees an ad entry screen, a fresh scan or the
 * finished-result page, based on stored preferences.
 */
package com.ralrobex.master.function.antivirus

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import lib.common.core.base.viewmodel.MainViewModel
import com.torsavio.library.common.utils.ActivityUtils
import com.torsavio.library.common.utils.PreferenceHelper
import com.torsavio.library.function.dialog.BaseDialog
import app.clean.ui.databinding.ActivityAntiVirusBinding
import app.analytics.EventProperties
import app.analytics.EventTracker
import com.ralrobex.master.function.dialog.StopConfirmDialog
import i.g.a.d.policy.FeatureFlags
import com.ralrobex.master.feature.exit.AdService
import com.ralrobex.master.function.common.NewRecommandActivity
import com.torsavio.library.common.base.BaseActivity
import com.torsavio.library.function.antivirus.AntiVirusManager
import com.torsavio.library.function.manager.CompleteRecommendType
import com.sdandroid.server.ctscard.R
import java.util.concurrent.TimeUnit

class AntiVirusActivity : BaseActivity<MainViewModel, ActivityAntiVirusBinding>() {
    /**
     * Holds the most recently built stop dialog so onDestroy can dismiss it; each showExitDialog
     * call replaces it with a new instance.
     */
    private var stopDialog: BaseDialog? = null

    override fun getLayoutId(): Int
        = R.layout.activity_anti_virus
    override fun getViewModelClass(): Class<MainViewModel>
        = MainViewModel::class.java


    /**
     * Back never leaves directly; it always goes through the confirmation dialog.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any open dialog and cancels the scan manager so the scan does not keep running
        // after the screen is gone.
        stopDialog?.dismiss()
        AntiVirusManager.cancel()
    }

    override fun initView() {
        setupBackButton()

        showFragment(AntiVirusFragment.create())
        trackPageShow()

        // This is prepared under the same key that showAdThenFinish shows, so it must run
        // before any exit can be confirmed.
        FeatureFlags.preload(this, "antivirus_finish_standalone")
    }

    private fun setupBackButton() {

        // 加载返回图标
        val backIcon = AppCompatResources.getDrawable(this, R.drawable.white_back)
        // Bounds are set explicitly because setCompoundDrawablesRelative draws with the drawable's
        // current bounds rather than its intrinsic size.
        val iconSize = resources.getDimension(R.dimen.dp_24).toInt()
        backIcon?.setBounds(0, 0, iconSize, iconSize)
        binding.tvBack.setCompoundDrawablesRelative(backIcon, null, null, null)

        // 设置点击监听
        binding.tvBack.setOnClickListener {
            showExitDialog()
        }
    }

    fun showAdThenFinish() {
        FeatureFlags.showAd(this, "antivirus_finish_standalone") {
            finish()
        }
    }

    private fun trackPageShow() {
        val properties = EventProperties()
        // If the launch intent has no source extra, a null value is passed as the property.
        properties.putProperty("source", intent.getStringExtra("source"))
        EventTracker.track("event_antivirus_page_show", properties.properties)
    }

    fun setHeaderBackground(resId: Int) {
        binding.headerLayout.setBackgroundResource(resId)
    }

    fun setBackVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the button's space in the header, so the layout does
        // not shift.
        val targetVisibility = if (visible) View.VISIBLE else View.INVISIBLE
        binding.tvBack.visibility = targetVisibility
    }

    fun showFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Only a fragment with no arguments gets the source extra; a fragment that already has a
        // bundle keeps it unchanged.
        if (fragment.arguments == null) {
            val bundle = Bundle()
            bundle.putString("source", intent.getStringExtra("source"))
            fragment.arguments = bundle
        }
        // commitAllowingStateLoss lets the swap go through even after the activity state is saved,
        // as can happen when the fragment's delayed callback fires.
        transaction.replace(R.id.fl_container, fragment).commitAllowingStateLoss()
    }

    companion object {

        /**
         * Six hours, i.e. 21,600,000 ms, between scans.
         */
        private var antiVirusIntervalMillis = TimeUnit.HOURS.toMillis(6)

        fun scanIntervalMillis(): Long {
            return antiVirusIntervalMillis
        }

        fun isScanExpired(): Boolean {
            val lastScanTime = PreferenceHelper.getLong("pre_anti_virus_time", 0L)
            // With no stored time the default 0 makes the difference the whole epoch time, so the
            // first check is expired; a scan stored 5 hours ago gives 18,000,000 ms, not above
            // 21,600,000, so it is not expired.
            return System.currentTimeMillis() - lastScanTime > scanIntervalMillis()
        }

        fun hasUsedAntiVirus(): Boolean {
            return PreferenceHelper.getBoolean("has_use_anti_virus", false)
        }

        /**
         * First-time users are sent to AntiVirusAdActivity instead; others get a new scan if the
         * last one is older than the interval, otherwise they go straight to the completed page
         * saying the phone is safe.
         */
        fun start(cxt: Activity, source: String = "home") {
            if (!hasUsedAntiVirus()) {
                AntiVirusAdActivity.Companion().start(cxt, source)
                return
            }

            // The !! throws if AdService has no instance.
            AdService.getInstance()!!.setEnabled(true)

            if (isScanExpired()) {
                // 需要扫描
                val intent = Intent(cxt, AntiVirusActivity::class.java)
                intent.putExtra("source", source)
                // CLEAR_TOP removes activities above an existing instance in the task instead of
                // stacking another copy on top.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                cxt.startActivity(intent)
            } else {
                // 已经扫描过，直接显示结果
                NewRecommandActivity.start(
                    cxt,
                    cxt.getString(R.string.anti_virus),
                    cxt.getString(R.string.your_mobile_phone_safe),
                    recommendType = CompleteRecommendType.ANTIVIRUS,
                    logEvent = "event_antivirus_finish_page_show",
                    source = source,
                    closeLogEvent = "event_antivirus_finish_page_close"
                )

            }
        }

    }

    private fun showExitDialog() {
        val stopDialog = StopConfirmDialog(this)
        this.stopDialog = stopDialog
        stopDialog.setConfirmListener(ConfirmCancelListener(stopDialog, this))
        stopDialog.setCancelListener(CancelClickListener(stopDialog))

        // The dialog is built and stored even when the activity is dying, but it is shown and its
        // show event logged only while the activity is alive.
        if (ActivityUtils.isActivityAlive(this)) {
            stopDialog.show()
            EventTracker.track("event_clean_cancel_dialog_show")
        }
    }
}
