/*
 * Runs the completion page that follows a cleaning feature. Intent extras set the title, one or
 * two result texts with an emphasised tail, and a recommend type. The type picks three ad keys: a
 * full-screen ad shown as soon as it loads, a native feed ad placed in adContainer, and a
 * full-screen return ad shown on back before the page leaves. A separate news ad is added into
 * scrollableLayout. Tapping a suggestion opens that feature, with a storage permission round trip
 * for some types that resumes in onRequestPermissionsResult, while onStart drives the
 * float-permission and exit guides through guideShown and canShowGuide.
 */
package com.ralrobex.master.function.common

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager

import com.ralrobex.master.App
import com.ralrobex.master.function.battery.BatteryOptimizationActivity
import com.ralrobex.master.function.battery.BatteryOptimizingActivity
import com.ralrobex.master.function.clean.accelerate.ApplyPermissionGuideActivity
import com.ralrobex.master.function.clean.garbage.GarbageCleanActivity
import com.ralrobex.master.function.clean.notification.NotificationCleanActivity
import com.ralrobex.master.function.clean.wechat.PellaNiaActivity
import com.ralrobex.master.function.cooldown.CoolDownActivity
import com.ralrobex.master.function.main.MainActivity
import com.ralrobex.master.function.memory.MemoryAccelerateActivity
import com.ralrobex.master.function.power.PowerSavingActivity
import com.ralrobex.master.function.util.ReportKeyEventUtils
import com.ralrobex.master.function.video.VideoCleanActivity
import com.ralrobex.master.function.wifi.WiFiAccelerateActivity
import com.zenralix.matrix.SystemInfo
import com.zenralix.uniads.UniAds
import com.zenralix.uniads.UniAdsExtensions
import com.torsavio.library.common.base.BaseActivity
import com.torsavio.library.function.manager.CompleteRecommendType
import com.torsavio.library.function.manager.UsedCompletePageRecordManager
import com.sdandroid.server.ctscard.R

import lib.ads.loader.AdLoadCallback
import lib.ads.loader.AdManager
import lib.ads.loader.AdResult
import lib.ads.loader.AdsListener
import lib.ads.loader.FullScreenAd
import lib.ads.loader.AdView
import app.clean.ui.databinding.ActivityCompleteBinding
import i.g.a.d.policy.FeatureFlags
import core.clean.master.function.dialog.ExitGuideDialog
import core.clean.master.function.dialog.FloatPermissionGuideDialog
import core.clean.master.function.dialog.PermissionDialog
import app.log.PermissionManager
import app.complete.recommend.CompleteRecommendActionListener
import app.complete.recommend.CompleteRecommendAdapter
import app.complete.recommend.CompleteRecommendInfo
import app.analytics.EventTracker
import app.analytics.EventProperties
import core.device.util.screen.ScreenUtils
import com.torsavio.library.common.utils.ActivityUtils
import lib.common.core.base.utils.AppInstallChecker
import modules.base.lib.common.utils.PermissionUtils
import lib.common.core.base.viewmodel.MainViewModel
import com.torsavio.library.function.dialog.BaseDialog
import com.ralrobex.master.ui.widget.ScrollableLayout.CanScrollVerticallyDelegate
import trace.log.Logger

import java.util.Random

/**
 * Completion page shown after a cleaning feature finishes. It shows the result text, up to two
 * suggestions for other features, and the ads keyed by the recommend type. Back and the suggestion
 * buttons finish this page; back first opens MainActivity when it was launched from the splash
 * screen.
 */
class NewRecommandActivity : BaseActivity<MainViewModel, ActivityCompleteBinding>() {

    /**
     * Created in initView before showRecommendList hands it items; it stays null until initView
     * runs.
     */
    private var adapter: CompleteRecommendAdapter? = null
    /**
     * Holds the log_event extra. The value event_accelerae_finish_page_show turns on the launch
     * counter in initView and both float-permission guides.
     */
    private var logEvent: String? = null
    /**
     * Holds the close_log_event extra, which is tracked once in onDestroy when it is non-empty.
     */
    private var closeLogEvent: String? = null
    /**
     * Main-looper handler used only to open ApplyPermissionGuideActivity 300 ms after a float
     * permission request.
     */
    private var handler: Handler? = null
    /**
     * Set true when the user confirms the first float-permission guide, so the next onStart offers
     * the exit guide instead. Cancelling that guide or pressing either exit-guide button sets it
     * false again.
     */
    private var guideShown = false
    /**
     * Once false, onStart shows no guide for the rest of this activity's life. It is cleared by
     * cancelling the float guide or by either exit-guide button.
     */
    private var canShowGuide = true
    /**
     * Built on first need in tryShowExitGuide and reused on later starts, so its listeners are
     * attached only once.
     */
    private var exitGuide: BaseDialog? = null
    /**
     * Native feed placement chosen by setFeedPlacement. It stays empty for unmatched types, and
     * then loadFeedAd does nothing.
     */
    private var feedPlacement = ""
    /**
     * Page type decoded from the intent. It selects all three ad keys, is recorded as used, and is
     * never offered as a suggestion.
     */
    private var recommendType: CompleteRecommendType = CompleteRecommendType.NONE
    /**
     * Read from extra_launch_splash. When true, finishOrReturnToMain opens MainActivity before
     * finishing.
     */
    private var launchedFromSplash = false
    /**
     * Built once by showLoadingDialog and then reused. It is not cancelable, so it stays up until
     * dismissLoading or onDestroy.
     */
    private var loadingDialog: AlertDialog? = null
    /**
     * Full-screen ad key loaded in initView. When it is empty, loadFinishAd returns at once.
     */
    private var finishAdKey: String = ""
    /**
     * Full-screen ad key used on back. When it is empty, back finishes without an ad.
     */
    private var returnAdKey: String = ""
    /**
     * Current feed ad. releaseAds recycles it and clears this field.
     */
    private var feedAds: AdView? = null
    /**
     * Loaded news ad, kept so onDestroy can recycle it.
     */
    private var newsAds: AdView? = null

    /**
     * Scrollable view reported by the news ad and read by scrollDelegate.
     */
    private var adView: View? = null
    /**
     * Attached to the news ad loader as an extension. Each report replaces the previous view,
     * including a null report.
     */
    private val adViewListener = object : UniAdsExtensions.ScrollableViewListener {
        override fun onScrollableView(view: View?) {
            adView = view
        }
    }
    /**
     * Lets the scrollable layout ask whether the news ad view can still scroll in the given direction.
     * With no view reported yet it answers false.
     */
    private val scrollDelegate = object : CanScrollVerticallyDelegate {
        override fun canScrollVertically(direction: Int): Boolean {
            return adView?.canScrollVertically(direction) ?: false
        }
    }

    override fun getViewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_complete
    }

    /**
     * Order matters here. readIntentExtras sets recommendType and through it finishAdKey,
     * feedPlacement and returnAdKey, which the ad loaders below read. The adapter must also exist
     * before showRecommendList gives it items.
     */
    override fun initView() {
        initBackIcon()
        readIntentExtras()
        handler = Handler(Looper.getMainLooper())
        getBinding().tvBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed();
            }
        })
        adapter = CompleteRecommendAdapter(this)
        getBinding().recyclerView.adapter = adapter
        getBinding().recyclerView.layoutManager = LinearLayoutManager(this)
        // Lets scrollableLayout ask the news ad view whether it can still scroll before the layout
        // scrolls itself.
        getBinding().scrollableLayout.setCanScrollVerticallyDelegate(scrollDelegate)
        showRecommendList()
        loadFinishAd(finishAdKey)
        loadFeedAd()
        loadNewsAd()
        // On the accelerate finish page each visit adds one to module_clean_up_count, for example
        // a stored 1 becomes 2. showAccelerateFinishGuide reads the same key. commit writes
        // synchronously, so the new value is stored before this method returns.
        if ("event_accelerae_finish_page_show" == logEvent) {
            val sp = App.getPreferences()
            val count = sp.getInt("module_clean_up_count", 0)
            Logger.info("$logEvent $count")
            sp.edit().putInt("module_clean_up_count", count + 1).commit()
        }
    }

    /**
     * Does nothing when there is no intent, which leaves every key empty and the type NONE.
     */
    private fun readIntentExtras() {
        intent?.let {
            val title = it.getStringExtra("title")
            var describe: CharSequence? = it.getStringExtra("describe")
            val describeFocus = it.getStringExtra("describe_focus")
            var describe2: CharSequence? = it.getStringExtra("describe2")
            val describeFocus2 = it.getStringExtra("describe_focus2")

            // Falls back to NONE's ordinal when the extra is missing.
            val typeOrdinal = it.getIntExtra("recommend_type", CompleteRecommendType.NONE.ordinal)
            launchedFromSplash = getIntent().getBooleanExtra("extra_launch_splash", false)
            val backView = getBinding().tvBack
            backView.text = title
            // The ordinal must be a valid index into CompleteRecommendType.values(); start and
            // startWithSecondary always write one. recommendType must be set before the three key
            // setters below, because each of them switches on it.
            recommendType = CompleteRecommendType.values()[typeOrdinal]
            // Marks this type as used, so showRecommendList skips it together with every other
            // type the manager already holds.
            UsedCompletePageRecordManager.getInstance().record(recommendType)
            if (recommendType == CompleteRecommendType.ONE_KEY_BOOST) {
                ReportKeyEventUtils.reportKeyEvent("5", this)
            }
            setFeedPlacement()
            setFinishStandaloneKey()
            setReturnStandaloneKey()
            // With a focus text, the shown text is describe, a space, then the focus text, and
            // only that tail gets the darker colour and the sp_16 size. For example, describe
            // "Freed" and focus "120MB" give "Freed 120MB", length 11, so both spans cover 6 to
            // 11. With no focus text, describe is shown plain; with an empty describe, tvContent
            // keeps its layout text.
            if (!TextUtils.isEmpty(describe)) {
                if (!TextUtils.isEmpty(describeFocus)) {
                    val spanText = SpannableString("$describe $describeFocus")
                    spanText.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.black_alpha_80)),
                        spanText.length - describeFocus!!.length,
                        spanText.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    spanText.setSpan(
                        AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.sp_16)),
                        spanText.length - describeFocus.length,
                        spanText.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    describe = spanText
                }
                getBinding().tvContent.text = describe
            }
            // Applies the same span rule to the second line. tvContent2 is made visible only when
            // describe2 is non-empty, so one-line pages keep it in its layout state.
            if (!TextUtils.isEmpty(describe2)) {
                if (!TextUtils.isEmpty(describeFocus2)) {
                    val spanText = SpannableString("$describe2 $describeFocus2")
                    spanText.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.black_alpha_80)),
                        spanText.length - describeFocus2!!.length,
                        spanText.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    spanText.setSpan(
                        AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.sp_16)),
                        spanText.length - describeFocus2.length,
                        spanText.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    describe2 = spanText
                }
                getBinding().tvContent2.visibility = (View.VISIBLE)
                getBinding().tvContent2.text = describe2
            }
            // The tracked event carries the source extra as its source property. No event is
            // tracked when log_event is absent.
            logEvent = it.getStringExtra("log_event")
            it.getStringExtra("log_event")?.let { event ->
                val properties = EventProperties()
                properties.putProperty("source", it.getStringExtra("source"))
                EventTracker.track(event, properties.properties)
            }

            closeLogEvent = it.getStringExtra("close_log_event")
        }
    }

    /**
     * Maps each listed page type to its finish ad key. Unlisted types, NONE included, leave
     * finishAdKey empty, so no finish ad loads.
     */
    private fun setFinishStandaloneKey() {
        when (recommendType) {
            CompleteRecommendType.WX_CLEAN -> finishAdKey = "clean_wechat_finish_standalone"
            CompleteRecommendType.DOU_YIN -> finishAdKey = "clean_douyin_finish_standalone"
            CompleteRecommendType.KUAI_SHOU -> finishAdKey = "clean_kuaishou_finish_standalone"
            CompleteRecommendType.WIFI_ACCELERATE -> finishAdKey = "wifi_boost_finish_standalone"
            CompleteRecommendType.COOL_DOWN -> finishAdKey = "cool_temperature_finish_standalone"
            CompleteRecommendType.BATTERY_OPTIMIZING -> finishAdKey = "battery_opt_finish_standalone"
            CompleteRecommendType.MEMORY_ACCELERATE -> finishAdKey = "super_boost_finish_standalone"
            CompleteRecommendType.ANTIVIRUS -> finishAdKey = "antivirus_finish_standalone"
            CompleteRecommendType.DUST_CLEAN -> finishAdKey = "clean_dust_finish_standalone"
            CompleteRecommendType.ONE_KEY_BOOST -> finishAdKey = "onekey_boost_finish_standalone"
            CompleteRecommendType.GARBAGE_CLEAN -> finishAdKey = "clean_garbage_finish_standalone"
            CompleteRecommendType.VIDEO_CLEAN -> finishAdKey = "clean_video_finish_standalone"
            CompleteRecommendType.POWER_SAVE -> finishAdKey = "save_power_finish_standalone"
            CompleteRecommendType.SUPER_BOOST -> finishAdKey = "super_boost_finish_standalone"
            CompleteRecommendType.NOTIFICATION_CLEAN -> finishAdKey = "clean_notification_finish_standalone"
            CompleteRecommendType.WIFI_CHANNEL -> finishAdKey = "wifi_channel_finish_standalone"
            else -> {}
        }
    }

    /**
     * Covers the same types as setFinishStandaloneKey but yields return keys. An empty result
     * makes handleBack skip the return ad.
     */
    private fun setReturnStandaloneKey() {
        when (recommendType) {
            CompleteRecommendType.WX_CLEAN -> returnAdKey = "clean_wechat_return_standalone"
            CompleteRecommendType.DOU_YIN -> returnAdKey = "clean_douyin_return_standalone"
            CompleteRecommendType.KUAI_SHOU -> returnAdKey = "clean_kuaishou_return_standalone"
            CompleteRecommendType.WIFI_ACCELERATE -> returnAdKey = "wifi_boost_return_standalone"
            CompleteRecommendType.COOL_DOWN -> returnAdKey = "cool_temperature_return_standalone"
            CompleteRecommendType.BATTERY_OPTIMIZING -> returnAdKey = "battery_opt_return_standalone"
            CompleteRecommendType.MEMORY_ACCELERATE -> returnAdKey = "super_boost_return_standalone"
            CompleteRecommendType.ANTIVIRUS -> returnAdKey = "antivirus_return_standalone"
            CompleteRecommendType.DUST_CLEAN -> returnAdKey = "clean_dust_return_standalone"
            CompleteRecommendType.ONE_KEY_BOOST -> returnAdKey = "onekey_boost_return_standalone"
            CompleteRecommendType.GARBAGE_CLEAN -> returnAdKey = "clean_garbage_return_standalone"
            CompleteRecommendType.VIDEO_CLEAN -> returnAdKey = "clean_video_return_standalone"
            CompleteRecommendType.POWER_SAVE -> returnAdKey = "save_power_return_standalone"
            CompleteRecommendType.SUPER_BOOST -> returnAdKey = "super_boost_return_standalone"
            CompleteRecommendType.NOTIFICATION_CLEAN -> returnAdKey = "clean_notification_return_standalone"
            CompleteRecommendType.WIFI_CHANNEL -> returnAdKey = "wifi_channel_return_standalone"
            else -> {}
        }
    }

    /**
     * setCompoundDrawablesRelative draws with the bounds already set on the drawable, so setBounds
     * must come first to size the back icon to a dp_24 square.
     */
    private fun initBackIcon() {
        val rightIconWidth = resources.getDimension(R.dimen.dp_24).toInt()
        val rightIcon = AppCompatResources.getDrawable(this, R.drawable.black_back)
        rightIcon?.setBounds(0, 0, rightIconWidth, rightIconWidth)
        getBinding().tvBack.setCompoundDrawablesRelative(rightIcon, null, null, null)
    }

    /**
     * Third type-to-key table; it gives the native feed placement that loadFeedAd reads.
     */
    private fun setFeedPlacement() {
        when (recommendType) {
            CompleteRecommendType.WX_CLEAN -> feedPlacement =
                "clean_wechat_feed_native_express"
            CompleteRecommendType.DOU_YIN -> feedPlacement =
                "clean_douying_feed_native_express"
            CompleteRecommendType.KUAI_SHOU -> feedPlacement =
                "clean_kuaishou_feed_native_express"
            CompleteRecommendType.WIFI_ACCELERATE -> feedPlacement =
                "wifi_boost_feed_native_express"
            CompleteRecommendType.COOL_DOWN -> feedPlacement =
                "cool_temperature_feed_native_express"
            CompleteRecommendType.BATTERY_OPTIMIZING -> feedPlacement =
                "battery_opt_feed_native_express"
            CompleteRecommendType.MEMORY_ACCELERATE -> feedPlacement =
                "super_boost_feed_native_express"
            CompleteRecommendType.ANTIVIRUS -> feedPlacement =
                "antivirus_feed_native_express"
            CompleteRecommendType.DUST_CLEAN -> feedPlacement =
                "clean_dust_feed_native_express"
            CompleteRecommendType.ONE_KEY_BOOST -> feedPlacement =
                "onekey_boost_feed_native_express"
            CompleteRecommendType.GARBAGE_CLEAN -> feedPlacement =
                "clean_garbage_feed_native_express"
            CompleteRecommendType.VIDEO_CLEAN -> feedPlacement =
                "clean_video_feed_native_express"
            CompleteRecommendType.POWER_SAVE -> feedPlacement =
                "save_power_feed_native_express"
            CompleteRecommendType.SUPER_BOOST -> feedPlacement =
                "super_boost_feed_native_express"
            CompleteRecommendType.NOTIFICATION_CLEAN -> feedPlacement =
                "clean_notification_feed_native_express"
            CompleteRecommendType.WIFI_CHANNEL -> feedPlacement =
                "wifi_channel_native_express"
            else -> {}
        }
    }

    /**
     * Never calls super, so leaving the page is decided only by handleBack and
     * finishOrReturnToMain.
     */
    override fun onBackPressed() {
        handleBack()
    }

    private fun handleBack() {
        // Only types with a return key try the return ad; every other page leaves at once.
        if (!TextUtils.isEmpty(returnAdKey)) {
            showReturnAd()
        } else {
            finishOrReturnToMain()
        }
    }

    /**
     * The close event is tracked before cleanup. The loading dialog is dismissed before
     * super.onDestroy so its window does not outlive the activity. Both the feed ad and the news
     * ad are then recycled and their references cleared.
     */
    override fun onDestroy() {
        if (!TextUtils.isEmpty(closeLogEvent)) {
            closeLogEvent?.run { EventTracker.track(this) }
        }
        dismissLoading()
        super.onDestroy()
        releaseAds()
        newsAds?.recycle()
        newsAds = null
    }

    /**
     * Called when the feed ad is closed or dismissed, before a new feed ad replaces it, and in
     * onDestroy. A call with no feed ad only empties the container.
     */
    private fun releaseAds() {
        getBinding().adContainer.removeAllViews()
        feedAds?.recycle()
        feedAds = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // requestCode is the feature code that requestPermissionDialog passed to
        // requestStoragePermission. A grant therefore resumes the same launch in launchByType, and
        // a denial leaves the page.
        if (PermissionManager.hasStoragePermission()) {
            launchByType(requestCode)
        } else {
            finishOrReturnToMain()
        }
    }

    /**
     * The news ad is added into scrollableLayout. It reports its scrollable view through
     * adViewListener, which scrollDelegate then uses. RecycleAdListener recycles it on dismiss, and
     * onDestroy recycles it when it is still held.
     */
    private fun loadNewsAd() {
        // Gated by the finish_news_content flag. With the flag off or no loader, no news ad
        // appears and scrollDelegate keeps answering false.
        if (FeatureFlags.isEnabled("finish_news_content")) {
            val loader = AdManager.getInstance().createNativeLoader("finish_news_content")
            if (loader != null) {
                loader.setActivity(this)
                // Set before load() so the listener is in place when the ad reports its scrollable
                // view.
                loader.setExtension(UniAdsExtensions.SCROLLABLE_VIEW_LISTENER, adViewListener)
                loader.setCallback(object : AdLoadCallback<AdView> {
                    override fun onLoadFailure() {

                    }

                    override fun onLoadSuccess(result: AdResult<AdView>) {
                        // A result that arrives after the activity is gone is released instead of
                        // attached.
                        if (!ActivityUtils.isActivityAlive(this@NewRecommandActivity)) {
                            result.release()
                            return
                        }
                        result.get()?.run {
                            newsAds = this
                            this.registerCallback(RecycleAdListener())
                            val adView = this.getAdsView()
                            getBinding().scrollableLayout.addView(adView)
                            Logger.debug("kim  bd onLoadSuccess  addView ")
                        }
                    }
                })
                loader.load()
            } else {
                Logger.debug("kim  loader null  ")
            }
        }
    }

    /**
     * Every path except a loaded ad goes straight to finishOrReturnToMain, so back never
     * leaves the user stuck on this page.
     */
    private fun showReturnAd() {
        // The loader keeps any activity it already has and only receives this one when it has
        // none. The ad width is screen width minus 32 dp.
        if (FeatureFlags.isEnabled(returnAdKey)) {
            val fullScreenAdLoader = AdManager.getInstance().getFullScreenAdLoader(returnAdKey)
            if (fullScreenAdLoader != null) {
                fullScreenAdLoader.setSize(SystemInfo.getScreenWidth(this) - SystemInfo.dpToPx(this, 32), -1)
                if (!fullScreenAdLoader.hasActivity()) {
                    fullScreenAdLoader.setActivity(this)
                }
                fullScreenAdLoader.setCallback(object : AdLoadCallback<FullScreenAd> {
                    override fun onLoadFailure() {
                        finishOrReturnToMain()
                    }

                    override fun onLoadSuccess(result: AdResult<FullScreenAd>?) {
                        dismissLoading()
                        // If the page is already finishing, the result is ignored and nothing more
                        // is done here.
                        if (!this@NewRecommandActivity.isFinishing) {
                            // A success with no ad leaves as a failed load does.
                            val fsAd = result?.get() ?: return finishOrReturnToMain()
                            fsAd.registerCallback(object : AdsListener {
                                override fun onAdDismiss(ads: UniAds?) {
                                    // The ad is recycled when closed, and only then does the page
                                    // leave, so leaving waits for the user to close the ad.
                                    ads?.recycle();
                                    finishOrReturnToMain()
                                }

                                override fun onAdShow(ads: UniAds?) {

                                }

                                override fun onAdClicked(ads: UniAds?) {

                                }
                            })
                            fsAd.show(this@NewRecommandActivity)
                        }
                    }
                })
                fullScreenAdLoader.load()
                // The loading dialog covers the wait. onLoadSuccess dismisses it, and after a
                // failure finishing leads to onDestroy, which dismisses it too.
                showLoadingDialog()
            } else {
                finishOrReturnToMain()
            }
        } else {
            finishOrReturnToMain()
        }
    }

    /**
     * Uses the TransparentAlert style and the dialog_loading layout, and reuses the same dialog on
     * later calls.
     */
    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = AlertDialog.Builder(this, R.style.TransparentAlert)
                .setView(R.layout.dialog_loading)
                .setCancelable(false)
                .create()
        }
        loadingDialog?.run { show() }
    }

    /**
     * Does nothing when no dialog exists or when it is already hidden.
     */
    private fun dismissLoading() {
        loadingDialog?.run {
            if (this.isShowing) loadingDialog?.dismiss()
        }
    }

    private fun finishOrReturnToMain() {
        // When started from the splash screen there may be nothing beneath this page, so
        // MainActivity is opened before it finishes.
        if (launchedFromSplash) {
            MainActivity.start(this)
            finish()
        } else {
            finish()
        }
    }

    /**
     * Called from initView with finishAdKey. It needs a non-empty key, an enabled flag and a
     * loader. The ad is shown as soon as it loads unless the page is finishing, and load failures
     * are ignored. The width is screen width minus 48 dp, measured on App.instance.
     */
    private fun loadFinishAd(key: String?) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        if (FeatureFlags.isEnabled(key)) {
            val loader = AdManager.getInstance().getFullScreenAdLoader(key)
            if (loader != null) {
                val width = ScreenUtils.getScreenWidth(App.instance) -
                        ActivityUtils.dp2px(App.instance, 48)
                loader.setSize(width, -1)
                if (!loader.hasActivity()) {
                    loader.setActivity(this)
                }
                loader.setCallback(object : AdLoadCallback<FullScreenAd> {
                    override fun onLoadFailure() {

                    }

                    override fun onLoadSuccess(result: AdResult<FullScreenAd>?) {
                        if (!this@NewRecommandActivity.isFinishing) {
                            result?.get()?.show(this@NewRecommandActivity)
                        }
                    }
                })
                loader.load()
            }
        }
    }

    private fun loadFeedAd() {
        // Needs both a non-empty placement and its flag. The width is screen width minus 32 dp.
        if (!TextUtils.isEmpty(feedPlacement) && FeatureFlags.isEnabled(feedPlacement)) {
            val nativeLoader = AdManager.getInstance().createNativeLoader(feedPlacement)
            if (nativeLoader != null) {
                val width = ScreenUtils.getScreenWidth(this) -
                        ActivityUtils.dp2px(App.instance, 32)
                nativeLoader.setSize(width, -1)
                // Closing the ad through its close control empties the container and recycles the
                // feed ad via releaseAds.
                nativeLoader.setExtension(UniAdsExtensions.CLOSE_LISTENER,
                    object : UniAdsExtensions.CloseListener {
                        override fun onClose(reason: String?) {
                            releaseAds()
                        }

                        override fun getActivity(): Activity {
                            return this@NewRecommandActivity
                        }
                    }
                )

                nativeLoader.setCallback(object : AdLoadCallback<AdView> {
                    override fun onLoadFailure() {

                    }

                    override fun onLoadSuccess(result: AdResult<AdView>) {
                        if (!ActivityUtils.isActivityAlive(this@NewRecommandActivity)) {
                            result.release()
                            return
                        }
                        // Any earlier feed ad is recycled before the new one replaces it in
                        // feedAds.
                        releaseAds()
                        feedAds = result.get()
                        feedAds?.run {
                            feedAds?.registerCallback(object : AdsListener {
                                // On dismiss, the given ad is recycled and releaseAds clears the
                                // container and the feedAds reference.
                                override fun onAdDismiss(ads: UniAds) {
                                    ads.recycle();
                                    releaseAds()
                                }

                                override fun onAdShow(ads: UniAds) {
                                }

                                override fun onAdClicked(ads: UniAds) {
                                }

                            })
                            // Shows the ad view centred in adContainer at its own size.
                            getBinding().adContainer.removeAllViews()
                            val params: LinearLayout.LayoutParams =
                                LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                            params.gravity = Gravity.CENTER
                            getBinding().adContainer.addView(
                                feedAds?.getAdsView(), params
                            )
                        }
                    }
                })
                nativeLoader.load()
            }
        }
    }

    /**
     * Handles a suggestion tap and ignores a null item. Each branch tracks a click event with
     * source finish_page. WX_CLEAN, DOU_YIN, KUAI_SHOU and VIDEO_CLEAN go through
     * launchFeatureChecked with codes 5, 17, 18 and 16, which launchByType maps back to
     * activities. The other branches start their activity directly.
     */
    private val itemListener = object : CompleteRecommendActionListener {
        override fun onActionClick(item: CompleteRecommendInfo?) {
            if (item == null) return
            val properties = EventProperties()
            properties.putProperty("source", "finish_page")
            when (item.recommendType) {
                CompleteRecommendType.WX_CLEAN -> {
                    EventTracker.track(
                        "event_wechat_clean_click",
                        properties.properties
                    )
                    launchFeatureChecked(5)
                }
                CompleteRecommendType.DOU_YIN -> {
                    EventTracker.track(
                        "event_douyin_clean_click",
                        properties.properties
                    )
                    launchFeatureChecked(17)
                }
                CompleteRecommendType.KUAI_SHOU -> {
                    EventTracker.track(
                        "event_kuaishou_clean_click",
                        properties.properties
                    )
                    launchFeatureChecked(18)
                }
                CompleteRecommendType.WIFI_ACCELERATE -> {
                    EventTracker.track(
                        "event_network_acceleration_click",
                        properties.properties
                    )
                    // These direct branches start the feature with source finish_page, then finish
                    // this page.
                    WiFiAccelerateActivity.start(
                        this@NewRecommandActivity,
                        "finish_page"
                    )
                    finish()
                }
                CompleteRecommendType.BATTERY_OPTIMIZING -> {
                    EventTracker.track(
                        "event_battery_optimization_click",
                        properties.properties
                    )
                    BatteryOptimizationActivity.start(
                        this@NewRecommandActivity,
                        "finish_page"
                    )

                }
                CompleteRecommendType.MEMORY_ACCELERATE -> {
                    EventTracker.track(
                        "event_powerful_acceleration_click",
                        properties.properties
                    )
                    MemoryAccelerateActivity.start(
                        this@NewRecommandActivity,
                        "finish_page"
                    )
                    finish()
                }
                CompleteRecommendType.VIDEO_CLEAN -> {
                    EventTracker.track(
                        "event_video_clean_click",
                        properties.properties
                    )
                    launchFeatureChecked(16)
                }
                CompleteRecommendType.NOTIFICATION_CLEAN -> {
                    NotificationCleanActivity
                        .start(this@NewRecommandActivity, "finish_page")
                    EventTracker.track(
                        "event_notificationbar_clean_click",
                        properties.properties
                    )
                    finish()
                }
                CompleteRecommendType.POWER_SAVE -> {
                    PowerSavingActivity
                        .start(this@NewRecommandActivity, "finish_page")
                    EventTracker.track(
                        "event_phone_battery_saving_click",
                        properties.properties
                    )
                    finish()
                }
                else -> {

                }
            }
        }
    }

    /**
     * Does nothing when SystemInfo.isActivityAvailable returns false. With storage permission the
     * feature opens now; without it, the permission dialog carries the code and
     * onRequestPermissionsResult resumes the launch.
     */
    private fun launchFeatureChecked(code: Int) {
        if (SystemInfo.isActivityAvailable(this)) {
            if (PermissionManager.hasStoragePermission()) {
                launchByType(code)
            } else {
                requestPermissionDialog(code)
            }
        }
    }

    /**
     * Code 5 opens PellaNiaActivity. Codes 16, 17 and 18 all open VideoCleanActivity and pass the
     * code on. The page finishes after the switch for every code, including one with no branch.
     */
    private fun launchByType(code: Int) {
        when (code) {
            5 -> {
                // 微信清理
                PellaNiaActivity.start(
                    this@NewRecommandActivity,
                    "finish_page"
                )
            }
            16 -> {
                VideoCleanActivity
                    .start(
                        this,
                        16,
                        "finish_page"
                    )
            }
            17 -> {
                VideoCleanActivity
                    .start(
                        this,
                        17,
                        "finish_page"
                    )
            }
            18 -> {
                VideoCleanActivity
                    .start(
                        this,
                        18,
                        "finish_page"
                    )
            }
        }
        finish()
    }

    /**
     * Runs only on the accelerate finish page, while float permission is missing and the stored
     * module_clean_up_count is 2, 3 or 4. Confirming sets guideShown, requests the permission and
     * opens ApplyPermissionGuideActivity 300 ms later. Cancelling sets canShowGuide false, which
     * ends all guides for this page.
     */
    private fun showAccelerateFinishGuide() {
        if ("event_accelerae_finish_page_show" == logEvent) {
            if (!PermissionUtils.hasFloatPermission(this)) {
                val sp = App.getPreferences()
                val count = sp.getInt("module_clean_up_count", 0)
                when (count) {
                    2, 3, 4 -> {
                        val dialog = FloatPermissionGuideDialog(this)
                        dialog.setOnConfirmListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                guideShown = true
                                PermissionUtils.requestFloatPermission(this@NewRecommandActivity)
                                handler?.postDelayed(object : Runnable {
                                    override fun run() {
                                        ApplyPermissionGuideActivity
                                            .start(
                                                this@NewRecommandActivity,
                                                R.layout.apply_float_permission_guide
                                            )
                                    }
                                }, 300)
                                dialog.dismiss()
                            }
                        })

                        dialog.setOnCancelListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                guideShown = false
                                canShowGuide = false
                                dialog.dismiss()
                            }
                        })
                        // The dialog is shown only while the activity is alive.
                        if (ActivityUtils.isActivityAlive(this@NewRecommandActivity)) {
                            dialog.show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when the exit guide path was taken, so onStart skips the first-time float
     * guide. Both buttons reset guideShown and canShowGuide, so the exit guide appears at most
     * once per accept.
     */
    private fun tryShowExitGuide(): Boolean {
        if (guideShown) {
            // On the accelerate page the exit guide is offered only if float permission is still
            // missing. If it was granted, nothing is shown but true is still returned.
            if ("event_accelerae_finish_page_show" == logEvent) {
                if (!PermissionUtils.hasFloatPermission(this)) {
                    if (null == exitGuide) {
                        exitGuide = ExitGuideDialog(this).apply {
                            this.setOnCancelListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    guideShown = false
                                    canShowGuide = false
                                    exitGuide?.dismiss()
                                }
                            })

                            this.setOnConfirmListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    guideShown = false
                                    canShowGuide = false
                                    // Confirm asks for float permission again through
                                    // showFloatPermissionGuide before closing the dialog.
                                    showFloatPermissionGuide()
                                    exitGuide?.dismiss()
                                }
                            })
                        }
                    }
                    if (ActivityUtils.isActivityAlive(this)) {
                        exitGuide?.show()
                    }
                }

            } else {
                // On any other page the exit guide is shown without a permission check.
                if (null == exitGuide) {
                    exitGuide = ExitGuideDialog(this).apply {
                        this.setOnCancelListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                guideShown = false
                                canShowGuide = false
                                exitGuide?.dismiss()
                            }
                        })

                        this.setOnConfirmListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                guideShown = false
                                canShowGuide = false
                                showFloatPermissionGuide()
                                exitGuide?.dismiss()
                            }
                        })
                    }
                }
                if (ActivityUtils.isActivityAlive(this)) {
                    exitGuide?.show()
                }
            }
            return true
        }
        return false
    }

    /**
     * Requests float permission, then 300 ms later on the main-thread handler opens
     * ApplyPermissionGuideActivity with the apply_float_permission_guide layout. Nothing is posted
     * while handler is null.
     */
    private fun showFloatPermissionGuide() {
        PermissionUtils.requestFloatPermission(this)
        handler?.postDelayed({
            ApplyPermissionGuideActivity
                .start(
                    this@NewRecommandActivity,
                    R.layout.apply_float_permission_guide
                )
        }, 300)
    }

    /**
     * Runs on every start, including a return from the permission screen. The local guideShown
     * holds tryShowExitGuide's result and hides the field of the same name. The first-visit guide
     * runs only when the exit path was not taken.
     */
    override fun onStart() {
        super.onStart()
        if (!canShowGuide) return
        Logger.info("onStart()")
        val guideShown = tryShowExitGuide()
        if (!guideShown) {
            showAccelerateFinishGuide()
        }
    }

    /**
     * showSetting is read once when the dialog is built and decides what confirm does. It either
     * opens the settings page, or requests storage permission with code as the request code and
     * then marks the request through PermissionManager. Cancel only dismisses the dialog and
     * leaves this page open.
     */
    private fun requestPermissionDialog(code: Int) {
        val permissionDialog = PermissionDialog(this)
        permissionDialog.setType(2)
        val showSetting: Boolean =
            PermissionManager.shouldShowSettings(this)
        permissionDialog.setShowSettings(showSetting)
        permissionDialog.setCancelClickListener(
            DismissClickListener(
                permissionDialog
            )
        )
        permissionDialog.setConfirmClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventTracker.track(
                    "authority_dialog_confirm"
                )
                if (showSetting) {
                    PermissionManager.openSettings(
                        this@NewRecommandActivity
                    )
                } else {
                    PermissionManager.run {
                        this.requestStoragePermission(
                            this@NewRecommandActivity,
                            code
                        )
                        this.markRequested()
                    }
                }
                permissionDialog.dismiss()
            }
        })
        permissionDialog.show()
    }

    private fun showRecommendList() {
        // Pages of type NOTIFICATION_CLEAN, NONE and BATTERY_OPTIMIZING show no suggestions, and
        // the adapter gets neither items nor a listener.
        if (recommendType == CompleteRecommendType.NOTIFICATION_CLEAN ||
            recommendType == CompleteRecommendType.NONE ||
            recommendType == CompleteRecommendType.BATTERY_OPTIMIZING) {
            return
        }

        val allCompleteRecommendItems = mutableListOf<CompleteRecommendInfo>()
        // The first candidate is added only when a fixed package is installed, so the pool holds 7
        // or 6 entries.
        if (AppInstallChecker.isAppInstalled(this, "com.tencent.mm")) {
            allCompleteRecommendItems.add(
                CompleteRecommendInfo(
                    R.drawable.ic_wechat_default,
                    resources.getString(R.string.wechat_clean_title),
                    resources.getString(R.string.complete_recommend_wechat_clean_content),
                    resources.getString(R.string.clean_now_complete),
                    CompleteRecommendType.WX_CLEAN
                )
            )
        }

        allCompleteRecommendItems.add(
            CompleteRecommendInfo(
                R.drawable.ic_internet_default,
                resources.getString(R.string.wifi_accelerate),
                resources.getString(R.string.complete_recommend_clean_clean_content),
                resources.getString(R.string.speed_up_now_complete),
                CompleteRecommendType.WIFI_ACCELERATE
            )
        )

        allCompleteRecommendItems.add(
            CompleteRecommendInfo(
                R.drawable.ic_video_default,
                resources.getString(R.string.video_clean),
                resources.getString(R.string.video_clean_content),
                resources.getString(R.string.clean_now_complete),
                CompleteRecommendType.VIDEO_CLEAN
            )
        )

        allCompleteRecommendItems.add(
            CompleteRecommendInfo(
                R.drawable.ic_noti_default,
                resources.getString(R.string.notification_clean_title),
                resources.getString(R.string.notification_clean_content),
                resources.getString(R.string.clean_now_complete),
                CompleteRecommendType.NOTIFICATION_CLEAN
            )
        )

        allCompleteRecommendItems.add(
            CompleteRecommendInfo(
                R.drawable.ic_battery_default,
                resources.getString(R.string.save_power_title),
                resources.getString(R.string.save_power_content),
                resources.getString(R.string.optimize_now_complete),
                CompleteRecommendType.POWER_SAVE
            )
        )

        allCompleteRecommendItems.add(
            CompleteRecommendInfo(
                R.drawable.ic_optimizebattery_default,
                resources.getString(R.string.battery_optimization),
                resources.getString(R.string.complete_battery_optimization_content),
                resources.getString(R.string.testing_now_complete),
                CompleteRecommendType.BATTERY_OPTIMIZING
            )
        )

        allCompleteRecommendItems.add(
            CompleteRecommendInfo(
                R.drawable.ic_super_default,
                resources.getString(R.string.memory_boost),
                resources.getString(R.string.complete_memory_boost_content),
                resources.getString(R.string.clean_now_complete),
                CompleteRecommendType.MEMORY_ACCELERATE
            )
        )
        val manager = UsedCompletePageRecordManager.getInstance()
        val items = mutableListOf<CompleteRecommendInfo>()
        val random = Random()
        // Draw budget of six draws per candidate, for example 7 × 6 = 42. When the budget runs out
        // the loop stops even if fewer than two were picked, so the list holds 0, 1 or 2 items.
        var times: Int = allCompleteRecommendItems.size * 6
        // NONE is dropped from the record so it does not count toward the record count compared
        // with the pool size below.
        manager.remove(CompleteRecommendType.NONE)
        // Pick up to two random entries that are neither the current page nor already used
        while (true) {
            // Stops at once when the manager's record count equals the pool size.
            if (manager.getRecordCount() == allCompleteRecommendItems.size) break
            val candidate = allCompleteRecommendItems[random.nextInt(allCompleteRecommendItems.size)]
            // The budget is spent on every draw, including draws that are skipped below.
            if ((--times) <= 0) {
                break;
            }
            // Skips duplicates, the current page's own type, and types the manager already records
            // as used.
            if (items.contains(candidate) || recommendType == candidate.recommendType) {
                continue
            }
            if (manager.isRecorded(candidate.recommendType)) {
                continue;
            }
            items.add(candidate)
            if (items.size >= 2) {
                break
            }
        }

        // The picks keep their draw order.
        adapter?.setItems(items)
        adapter?.setActionListener(itemListener)
    }

    companion object Launcher {

        /**
         * Maps the calling activity to a page type by its class. Any other context, or null, gives
         * NONE's ordinal.
         */
        fun recommendTypeOf(context: Context?): Int {
            var type: Int = CompleteRecommendType.NONE.ordinal
            when (context) {
                is PellaNiaActivity -> {
                    type = CompleteRecommendType.WX_CLEAN.ordinal
                }
                is VideoCleanActivity -> {
                    type = CompleteRecommendType.KUAI_SHOU.ordinal
                }
                is WiFiAccelerateActivity -> {
                    type = CompleteRecommendType.WIFI_ACCELERATE.ordinal
                }
                is CoolDownActivity -> {
                    type = CompleteRecommendType.COOL_DOWN.ordinal
                }
                is BatteryOptimizingActivity -> {
                    type = CompleteRecommendType.BATTERY_OPTIMIZING.ordinal
                }
                is MemoryAccelerateActivity -> {
                    type = CompleteRecommendType.MEMORY_ACCELERATE.ordinal
                }
                is GarbageCleanActivity -> {
                    type = CompleteRecommendType.GARBAGE_CLEAN.ordinal
                }
            }
            return type
        }

        /**
         * Writes each argument into the extras under the keys readIntentExtras reads. A NONE type
         * is replaced by recommendTypeOf(cxt), which can still yield NONE. No describe2 extras are
         * set, so the second line stays hidden.
         */
        fun start(
            cxt: Context,
            title: String? = null,
            describe: String? = null,
            describeFocus: String? = null,
            recommendType: CompleteRecommendType = CompleteRecommendType.NONE,
            logEvent: String? = null,
            source: String? = null,
            closeLogEvent: String? = null,
            launchSplash: Boolean = false
        ) {
            val intent = Intent(cxt, NewRecommandActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("describe", describe)
            intent.putExtra("describe_focus", describeFocus)
            intent.putExtra(
                "recommend_type",
                if (recommendType == CompleteRecommendType.NONE) recommendTypeOf(cxt) else recommendType.ordinal
            )
            intent.putExtra("log_event", logEvent)
            intent.putExtra("source", source)
            intent.putExtra("close_log_event", closeLogEvent)
            intent.putExtra("extra_launch_splash", launchSplash)
            // NEW_TASK lets a context that is not an activity start the page. CLEAR_TOP clears any
            // activities above an existing instance of this page in the task.
            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            cxt.startActivity(intent)
        }

        /**
         * Same as start, but every argument is required and the second line's text and focus are
         * added.
         */
        fun startWithSecondary(
            cxt: Context,
            title: String?,
            describe: String?,
            describeFocus: String?,
            describe2: String?,
            describeFocus2: String?,
            recommendType: CompleteRecommendType,
            logEvent: String?,
            source: String?,
            closeLogEvent: String?,
            launchSplash: Boolean
        ) {
            val intent = Intent(cxt, NewRecommandActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("describe", describe)
            intent.putExtra("describe_focus", describeFocus)
            intent.putExtra("describe2", describe2)
            intent.putExtra("describe_focus2", describeFocus2)
            intent.putExtra(
                "recommend_type",
                if (recommendType == CompleteRecommendType.NONE) recommendTypeOf(cxt) else recommendType.ordinal
            )
            intent.putExtra("log_event", logEvent)
            intent.putExtra("source", source)
            intent.putExtra("close_log_event", closeLogEvent)
            intent.putExtra("extra_launch_splash", launchSplash)
            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            cxt.startActivity(intent)
        }
    }
}
