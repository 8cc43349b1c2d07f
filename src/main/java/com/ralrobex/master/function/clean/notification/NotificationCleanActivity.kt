/*
 * Hosts the notification clean flow. It swaps between a permission guide fragment and a
 * notification collection fragment, depending on whether notification access is granted. The check
 * runs on every onResume, so coming back from system settings after granting or revoking access
 * switches both the content and the background color. The fragments are found by the tags "guide"
 * and "collect", and currentFragment records which one is active; the stop dialog's confirm
 * listener reads it to choose the close event.
 */
package com.ralrobex.master.function.clean.notification

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment

import app.ui.dialog.BackPressHandler
import app.notification.guide.NotificationGuideFragment as NotificationCleanGuideFragment
import app.clean.ui.databinding.ActivityNotificationCleanBinding
import app.analytics.EventTracker
import com.ralrobex.master.function.dialog.StopConfirmDialog
import i.g.a.d.policy.FeatureFlags
import com.torsavio.library.common.base.BaseActivity
import lib.common.core.base.viewmodel.MainViewModel
import com.torsavio.library.common.utils.ActivityUtils
import modules.base.lib.common.utils.PermissionUtils
import com.torsavio.library.function.dialog.BaseDialog
import com.sdandroid.server.ctscard.R

class NotificationCleanActivity :
    BaseActivity<MainViewModel, ActivityNotificationCleanBinding>() {

    private var guideFragment: Fragment? = null

    private var collectFragment: Fragment? = null

    /**
     * Null until the first onResume sets it, and it is reassigned on every later onResume.
     */
    private var currentFragment: Fragment? = null

    private var source: String? = null
    private var confirmDialog: BaseDialog? = null

    override fun getViewModelClass() = MainViewModel::class.java

    override fun getLayoutId() = R.layout.activity_notification_clean


    override fun onBackPressed() {
        val fragments = supportFragmentManager.fragments
        var hadHandled = false
        if (fragments.isNotEmpty()) {
            for (fragment in fragments) {
                if (fragment is BackPressHandler) {
                    // The or operator is not short-circuiting, so every handler still receives the
                    // back press after one has returned true; for example, false or true gives
                    // true and no dialog appears.
                    hadHandled = hadHandled or fragment.onBackPressed()
                }
            }
            if (!hadHandled) {
                showStopDialog()
            }
        } else {
            showStopDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a dialog that is still showing gets dismissed.
        confirmDialog?.apply {
            if (this.isShowing) {
                this.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecking here picks up permission changes made while the user was away in system
        // settings.
        updateContentFragment()
    }

    override fun initView() {
        FeatureFlags.preload(this, "clean_notification_return_standalone")
        // Stored so that either content fragment is built with the same launch source.
        source = intent.getStringExtra("source")
        binding.tvBack.setOnClickListener {
            // The button does nothing until onResume has set currentFragment.
            currentFragment?.apply {
                showStopDialog()
            }
        }
    }

    private fun showAdThenFinish() {
        FeatureFlags.showAd(this, "clean_notification_return_standalone") { finish() }
    }

    fun showStopDialog() {
        confirmDialog = StopConfirmDialog(this).apply {
            setConfirmListener(ConfirmClickListener(this, this@NotificationCleanActivity))
            setCancelListener(CancelClickListener(this))
            if (ActivityUtils.isActivityAlive(this@NotificationCleanActivity)) {
                show()
                EventTracker.track("event_clean_cancel_dialog_show")
            }
        }
    }

    fun updateContentFragment() {
        if (PermissionUtils.isNotificationAccessGranted(this)) {
            binding.layoutRoot.setBackgroundColor(resources.getColor(R.color.notify_clean_bg))
            // The tag lookup runs first, so a collect fragment restored after recreation is reused
            // instead of a second copy being added.
            collectFragment = supportFragmentManager.findFragmentByTag("collect")

            if (collectFragment == null) {
                collectFragment = NotificationCollectFragment(source)
                val fragment = supportFragmentManager.findFragmentByTag("guide")
                if (fragment != null) {
                    // Adding collect and removing guide in one transaction swaps the content in a
                    // single step, and commitAllowingStateLoss lets it run even after state has
                    // been saved.
                    supportFragmentManager.beginTransaction()
                        .add(R.id.cl_container, collectFragment!!, "collect")
                        .remove(fragment).commitAllowingStateLoss()
                } else {
                    supportFragmentManager.beginTransaction()
                        .add(R.id.cl_container, collectFragment!!, "collect")
                        .commitAllowingStateLoss()
                }
            } else {
                supportFragmentManager.beginTransaction().show(collectFragment!!)
            }
            currentFragment = collectFragment
        } else {
            binding.layoutRoot.setBackgroundColor(resources.getColor(R.color.white))
            guideFragment = supportFragmentManager.findFragmentByTag("guide")
            if (guideFragment == null) {
                // Same swap as the granted branch, in reverse: the guide is added and any collect
                // fragment is removed.
                guideFragment = NotificationCleanGuideFragment(source)
                val fragment = supportFragmentManager.findFragmentByTag("collect")
                if (fragment != null) {
                    supportFragmentManager.beginTransaction()
                        .add(R.id.cl_container, guideFragment!!, "guide")
                        .remove(fragment).commitAllowingStateLoss()
                } else {
                    supportFragmentManager.beginTransaction()
                        .add(R.id.cl_container, guideFragment!!, "guide")
                        .commitAllowingStateLoss()
                }
            } else {
                supportFragmentManager.beginTransaction().show(guideFragment!!)
            }
            currentFragment = guideFragment
        }
    }

    companion object {
        fun start(context: Context, source: String?) {
            val intent = Intent(context, NotificationCleanActivity::class.java)
            intent.putExtra("source", source)
            context.startActivity(intent)
        }

        private class ConfirmClickListener constructor(
            private val dialog: StopConfirmDialog,
            private val activity: NotificationCleanActivity
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                EventTracker.track("event_clean_cancel_dialog_confirm_click")
                dialog.dismiss()
                // The close event depends on which content fragment is active; when neither is
                // set, no close event is tracked, but the activity still finishes.
                activity.currentFragment?.let {
                    if (it is NotificationCollectFragment) {
                        EventTracker.track("event_notificationbar_clean_page_close")
                    } else if (it is NotificationCleanGuideFragment) {
                        EventTracker.track("event_notificationbar_clean_open_page_close")
                    }
                }
                activity.showAdThenFinish()
            }
        }

        private class CancelClickListener constructor(private val dialog: StopConfirmDialog) :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Only dismisses the dialog; the activity stays open.
                EventTracker.track("event_clean_cancel_dialog_cancel_click")
                dialog.dismiss()
            }
        }
    }
}
