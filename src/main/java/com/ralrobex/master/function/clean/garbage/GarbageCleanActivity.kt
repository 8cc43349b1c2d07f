/*
 * Hosts the garbage clean flow. When the clean manager already holds a scan result, it shows a
 * results fragment; otherwise it shows a scan fragment, and either way it passes the intent's
 * launch source into that fragment. Both the back key and the header back button open a
 * stop-confirm dialog, and stopping finishes the activity through the ad call's completion block.
 * The companion start method first compares the stored last-clean time with a five-minute interval
 * and, when the last clean is too recent, opens the recommendation page with a nothing-found
 * message instead.
 */
package com.ralrobex.master.function.clean.garbage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import app.clean.ui.databinding.ActivityGarbageCleanBinding
import com.ralrobex.master.feature.exit.AdService
import app.analytics.EventTracker
import app.analytics.EventProperties
import app.clean.garbage.ui.GarbageFragment
import app.clean.garbage.ui.GarbageScanFragment
import com.ralrobex.master.function.common.NewRecommandActivity
import com.ralrobex.master.function.dialog.StopConfirmDialog
import i.g.a.d.policy.FeatureFlags
import com.torsavio.library.common.base.BaseActivity
import com.torsavio.library.common.utils.ActivityUtils
import com.torsavio.library.common.utils.ClickThrottle
import com.torsavio.library.common.utils.PreferenceHelper
import com.torsavio.library.function.clean.CleanViewModel
import com.torsavio.library.function.clean.garbage.GarbageCleanManager
import com.torsavio.library.function.clean.model.CleanCategory
import com.torsavio.library.function.dialog.BaseDialog
import com.torsavio.library.function.manager.CompleteRecommendType
import com.sdandroid.server.ctscard.R
import lib.function.clean.model.GarbageItemBean

import java.util.concurrent.TimeUnit

class GarbageCleanActivity : BaseActivity<CleanViewModel, ActivityGarbageCleanBinding>() {

    /**
     * Holds the latest stop dialog so onDestroy can dismiss it; each showStopDialog call
     * overwrites it with a new dialog.
     */
    private var confirmDialog: BaseDialog? = null

    override fun getViewModelClass() = CleanViewModel::class.java

    override fun getLayoutId() = R.layout.activity_garbage_clean


    /**
     * The back key never leaves directly; finishing happens only from the dialog's stop listener.
     */
    override fun onBackPressed() {
        showStopDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases view-model resources and dismisses any stop dialog still attached to this
        // window.
        viewModel.release()
        confirmDialog?.dismiss()
    }

    override fun initView() {
        initBackButtonIcon()
        initBackClickListener()
        // With a stored scan result the scan step is skipped: the result is loaded, and
        // GarbageFragment replaces the container each time the scan-result LiveData emits.
        if (GarbageCleanManager.getInstance().hasScanResult()) {
            setHeaderBackground(R.drawable.bg_garbage_clean_red)
            viewModel.loadScanResult()
            viewModel.getScanResult().observe(this) {
                showFragment(GarbageFragment.factory.newInstance(null))
            }
            viewModel.getGarbageItemLists().observe(this, CleanObserver)
            viewModel.getGarbageGroups().observe(this, EmptyListObserver)
        } else {
            setHeaderBackground(R.drawable.bg_garbage_clean)
            showFragment(GarbageScanFragment.factory.newInstance(null))
        }
        trackPageShown()
        // Preloads the same placement key that showAdThenFinish later shows, so the two strings
        // must stay in step.
        FeatureFlags.preload(this, "clean_garbage_finish_standalone")
    }

    fun initBackButtonIcon() {
        // The bounds are set by hand to a 24dp square because setCompoundDrawablesRelative, unlike
        // its WithIntrinsicBounds variant, draws with the bounds the drawable already has.
        val iconSize = resources.getDimension(R.dimen.dp_24).toInt()
        val drawable = AppCompatResources.getDrawable(this, R.drawable.white_back)
        drawable?.setBounds(0, 0, iconSize, iconSize)
        binding.tvBack.setCompoundDrawablesRelative(drawable, null, null, null)
        binding.tvBack.setOnClickListener { showStopDialog() }
    }

    // Replaces the listener set in initBackButtonIcon with a throttled one
    fun initBackClickListener() {
        binding.tvBack.setOnClickListener {
            // Taps rejected by ClickThrottle are dropped, so rapid taps do not stack several stop
            // dialogs.
            if (!ClickThrottle.isClickAllowed()) return@setOnClickListener
            onBackPressed()
        }
    }

    private fun showAdThenFinish() {
        // finish runs inside the completion block, so the activity stays open until the ad call
        // invokes it.
        FeatureFlags.showAd(this, "clean_garbage_finish_standalone") { finish() }
    }

    fun trackPageShown() {
        val props = EventProperties()
        // getStringExtra returns null when the activity was launched without a source extra, and
        // that null is tracked as is.
        props.putProperty("source", intent.getStringExtra("source"))
        EventTracker.track(
            "event_trash_clean_page_show",
            props.properties
        )
    }

    fun setHeaderBackground(resId: Int) {
        binding.layoutHeader.setBackgroundResource(resId)
    }

    fun showFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // Only a fragment without arguments gets a bundle carrying the source; a fragment that
        // already has arguments keeps them, and no source is added.
        if (fragment.arguments == null) {
            val arguments = Bundle()
            arguments.putString("source", intent.getStringExtra("source"))
            fragment.arguments = arguments
        }
        // replace removes whatever fragment is in fl_container, so the scan and result fragments
        // never sit on top of each other.
        transaction.replace(R.id.fl_container, fragment).commit()
    }

    fun showStopDialog() {
        // Inside apply, this is the dialog, so both listeners get the dialog they must dismiss;
        // the show event is tracked only when the activity is alive and the dialog is actually
        // shown.
        confirmDialog = StopConfirmDialog(this).apply {
            setConfirmListener(StopClickListener(this, this@GarbageCleanActivity))
            setCancelListener(ContinueClickListener(this))
            if (ActivityUtils.isActivityAlive(this@GarbageCleanActivity)) {
                show()
                EventTracker.track("event_clean_cancel_dialog_show")
            }
        }
    }


    companion object {
        /**
         * Five minutes, which is 300000 ms.
         */
        private var cleanIntervalMillis = TimeUnit.MINUTES.toMillis(5)

        fun start(cxt: Context, source: String = "home") {
            // Enabled before either branch, so the ad service is on whether this screen or the
            // recommendation page opens.
            AdService.getInstance()!!.setEnabled(true)
            if (shouldShowGarbageClean()) {
                val intent = Intent(cxt, GarbageCleanActivity::class.java)
                intent.putExtra("source", source)
                // If an instance of this activity is already in the task, CLEAR_TOP removes the
                // activities above it instead of stacking a second copy.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                cxt.startActivity(intent)
            } else {
                // Cleaned too recently: the recommendation page shows the nothing-found text along
                // with the finish-page show and close event names and this call's source.
                NewRecommandActivity.start(
                    cxt,
                    cxt.resources.getString(R.string.garbage_clean),
                    cxt.resources.getString(R.string.no_mobile_phone_garbage_found),
                    null,
                    CompleteRecommendType.GARBAGE_CLEAN,
                    "event_trash_clean_finish_page_show",
                    source,
                    "event_trash_clean_finish_page_close",
                    false
                )

            }
        }

        private object CleanObserver : Observer<List<List<GarbageItemBean>>> {
            override fun onChanged(items: List<List<GarbageItemBean>>) {
            }
        }

        // The clean page is shown only when the last clean is older than the interval
        fun shouldShowGarbageClean(): Boolean {
            // A missing key gives 0, so a device that has never cleaned shows the page; a clean
            // 200000 ms ago gives 200000 > 300000, which is false, so the recommendation page
            // opens instead.
            val cleanTime = PreferenceHelper.getLong("pre_garbage_clean_time", 0L)
            return System.currentTimeMillis() - cleanTime > cleanIntervalMillis
        }

        private object EmptyListObserver : Observer<List<CleanCategory>?> {
            override fun onChanged(t: List<CleanCategory>?) {
            }
        }

        private class ContinueClickListener constructor(
            private val dialog: StopConfirmDialog
        ) :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Keeps the user in the flow: it only tracks the click and dismisses the dialog,
                // leaving the activity open.
                EventTracker.track("event_clean_cancel_dialog_confirm_click")
                dialog.dismiss()
            }
        }

        private class StopClickListener constructor(
            private val dialog: StopConfirmDialog,
            private val activity: GarbageCleanActivity
        ) : View.OnClickListener {
            /**
             * Stop path: it tracks both close events and dismisses the dialog, and the activity
             * finishes once the ad call runs its block.
             */
            override fun onClick(v: View?) {
                EventTracker.track("event_clean_cancel_dialog_cancel_click")
                EventTracker.track("event_trash_clean_page_close")
                dialog.dismiss()
                activity.showAdThenFinish()
            }
        }

    }
}
