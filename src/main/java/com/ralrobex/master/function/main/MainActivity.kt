/*
 * Hosts the app's main screen: a ViewPager of home, optional news and user pages driven by a
 * bottom menu bar, plus the ad, permission and onboarding flows around it. Each start runs privacy
 * consent, then runtime permissions, then a storage scan and an open/install dialog; initView
 * builds the pages, starts ad services and the one-time guide. While the activity is started, a
 * handler task reloads a full-screen home ad every 30 to 89 seconds, and a held ad is shown only
 * while resumed. The news tab appears only when the remote "key_is_verify" flag is false, either
 * at setup or later through the preference listener. Back presses go either to an exit ad or to a
 * double press within two seconds.
 */
package com.ralrobex.master.function.main

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.ViewPager

import com.ralrobex.master.function.antivirus.AntiVirusActivity
import com.ralrobex.master.function.clean.garbage.GarbageCleanActivity
import com.ralrobex.master.function.exit.AppExitAdActivity
import com.ralrobex.master.function.home.HomeSpeedFragment
import com.ralrobex.master.function.home.MainPagerAdapter
import com.ralrobex.master.function.util.ReportKeyEventUtils
import com.zenralix.uniads.UniAds
import com.torsavio.library.common.base.BaseActivity
import com.torsavio.library.function.filemanager.control.FileDataProvider
import com.torsavio.library.function.manager.UsedCompletePageRecordManager
import com.qq.e.comm.managers.GDTAdSdk
import com.sdandroid.server.ctscard.R

import app.clean.ui.databinding.ActivityMainBinding
import app.clean.ui.databinding.NewGuideLayoutBinding
import app.analytics.EventTracker
import app.analytics.EventProperties
import com.ralrobex.master.feature.exit.AdService
import i.g.a.d.policy.FeatureFlags
import com.ralrobex.master.feature.privacy.PrivacyDialogHelper
import com.ralrobex.master.feature.system.PermissionChecker
import app.clean.home.ads.UserFragment
import com.adkit.info.UniAdsInfoUtil
import app.remote.config.PolicyManager
import app.remote.config.SharedPrefs
import lib.ads.loader.AdLoadCallback
import lib.ads.loader.AdManager
import lib.ads.loader.AdResult
import lib.ads.loader.AdsListener
import lib.ads.loader.FullScreenAd
import lib.ads.loader.NewsAd
import lib.common.core.base.viewmodel.MainViewModel
import com.torsavio.library.common.utils.ActivityUtils
import modules.base.lib.common.utils.PermissionUtils
import com.torsavio.library.common.utils.PreferenceHelper
import com.base.lib.ui.option.listener.OptionSelectListener
import me.drakeet.support.toast.ToastCompat

import java.util.concurrent.TimeUnit

/**
 * Serves as the load callback for the home full-screen ad, as the ads listener for both loaders,
 * and as the listener on the remote "page_default" preferences.
 */
class MainActivity : BaseActivity<MainViewModel, ActivityMainBinding>(),
    AdLoadCallback<FullScreenAd>, AdsListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Remote preferences read by isVerified; fetched and registered once there, and unregistered
     * in onDestroy.
     */
    private var defaultPrefs: SharedPrefs? = null
    companion object Starter {
        /**
         * Opens SplashActivity in a new task rather than this activity directly;
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
         */
        fun start(context: Context) {
            val starter = Intent(context, SplashActivity::class.java)
            starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(starter)
        }
    }

    private var checkedMenuItem: MenuItem? = null
    private lateinit var pagerAdapter: MainPagerAdapter
    /**
     * Non-null only while the guide overlay is inflated; hideGuide clears it together with the
     * container's views.
     */
    private var guideBinding: ViewDataBinding? = null
    private var guideShowing = false

    /**
     * Full-screen home ad held between its load and its dismissal; null lets the refresh task load
     * a new one.
     */
    private var homeAds: FullScreenAd? = null
    /**
     * Set in onResume and cleared in onPause, so a freshly loaded ad is shown only while the
     * activity is in front.
     */
    private var resumed = false
    private var lastBackPressTime = 0L

    /**
     * Result of the open/install dialog call: 1 is reported as Install, 2 as Open, and 0 means no
     * dialog was shown.
     */
    private var dialogType = 0

    private var newsAds: NewsAd? = null

    private var privacyDialog: Dialog? = null

    /**
     * Bound to the creating thread's looper; refresh scheduling and the refresh task both run on
     * it.
     */
    private var handler = Handler(Looper.myLooper()!!)

    // a second back press within this time (ms) exits the app
    private val exitInterval = 2000

    private val permissionRequestCode = 100 // the home cards ask with their ids, which stay below 100

    /**
     * Inserts the news fragment at index 1 so it sits between home and user; with an empty adapter
     * it goes at 0. For example, count 2 (home, user) gives idx 1 and moves user to 2. The menu is
     * then swapped for the layout that holds the news item, and that item's title comes from
     * remote config.
     */
    private fun addNewsTab() {
        val idx = if (pagerAdapter.count >= 1) 1 else pagerAdapter.count
        // Needs newsAds to be set; this is reached only through ensureNewsTab, which checks it.
        pagerAdapter.addFragment(idx, newsAds!!.adsFragment)
        binding.menuBar.menu.clear()
        binding.menuBar.inflateMenu(R.menu.bottom_navigation_items_without_news)
        pagerAdapter.notifyDataSetChanged()
        // 拉取自定义名称
        val tabName = PolicyManager.getInstance().getSharedPrefs("page_default").getString("key_tab_content_name", "新闻")
        // Falls back to the built-in default label when the remote key is absent.
        binding.menuBar.menu.getItem(1).title = tabName
        (pagerAdapter.getItem(0) as HomeSpeedFragment).refreshData()
    }

    /**
     * Adds the dialog kind to a tracking event; a dialogType other than 1 or 2 adds nothing.
     */
    private fun fillDialogParams(properties: EventProperties) {
        if (dialogType == 1) {
            properties.putProperty("dialogType", "Install")
        } else if (dialogType == 2) {
            properties.putProperty("dialogType", "Open")
        }
    }

    /**
     * The flag is written before the guide is shown, so the guide appears at most once for the
     * stored preferences, however it is later closed.
     */
    private fun showFirstGuideIfNeeded() {
        if (!PreferenceHelper.getBoolean("show_first_guide", false)) {
            PreferenceHelper.putBoolean("show_first_guide", true)
            // show guide
            showFirstGuide()
        }
    }

    /**
     * Brings the guide container above the pager and blocks the menu bar until hideGuide runs; the
     * action button refreshes the home speed card but leaves the guide open.
     */
    private fun showFirstGuide() {
        guideShowing = true
        EventTracker.track("evnet_guide_show")
        binding.menuBar.setIntercept(true)
        binding.guideContainer.bringToFront()
        guideBinding = DataBindingUtil.inflate<NewGuideLayoutBinding>(
            LayoutInflater.from(this), R.layout.new_guide_layout, binding.guideContainer, true
        )
        (guideBinding as NewGuideLayoutBinding).guideClose.setOnClickListener {
            hideGuide()
        }
        (guideBinding as NewGuideLayoutBinding).guideAction.setOnClickListener {
            homeSpeedFragment.refreshSpeedCard()
        }
        (guideBinding as NewGuideLayoutBinding).guideContent.setOnClickListener {
            // consumes clicks so they don't reach the views below the guide
        }
    }

    /**
     * Returns at once when no guide is showing, so repeated calls, such as one for every pager
     * drag, send no extra events. The parameter only chooses which event is tracked.
     */
    fun hideGuide(isClickAntiVirus: Boolean = false) {
        if (!guideShowing) return
        if (isClickAntiVirus) {
            EventTracker.track("event_guide_click")
        } else {
            EventTracker.track("event_guide_close")
        }
        binding.menuBar.setIntercept(false)
        guideShowing = false
        if (null != guideBinding) {
            guideBinding = null
            binding.guideContainer.removeAllViews()
        }
    }

    /**
     * When the exit service returns a position above -1, the exit ad takes over and its option
     * callback goes to handleExitOption. Otherwise two presses within exitInterval exit: presses
     * at 0 ms and 1500 ms finish the activity, while presses at 0 and 2500 show the toast again
     * and restart the window.
     */
    private fun handleBackPress() {
        val pos = AdService.getInstance()!!.getExitPosition()
        val listener: AdService.ExitListener = object : AdService.ExitListener {
            override fun onExitOptionSelected(option: Int) {
                this@MainActivity.handleExitOption(option)
            }

            override fun onExitAdDismissed(code: Int) {}
        }
        if (pos > -1) {
            AdService.getInstance()!!.showExit(this, pos, listener)
        } else if (System.currentTimeMillis() - lastBackPressTime < exitInterval) {
            // The exit ad activity is started before super.onBackPressed finishes this one.
            showExitAd()
            super.onBackPressed()
        } else {
            lastBackPressTime = System.currentTimeMillis()
            ToastCompat.makeText(this, "再次点击退出应用", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A missing prefs object or a missing key both count as verified (true), which keeps the news
     * tab hidden.
     */
    private fun isVerified(): Boolean {
        if (null == defaultPrefs) {
            defaultPrefs = PolicyManager.getInstance().getSharedPrefs("page_default")
            // Registered only once here, so later changes of the flag reach
            // onSharedPreferenceChanged.
            defaultPrefs?.registerOnSharedPreferenceChangeListener(this)
        }
        return defaultPrefs?.getBoolean("key_is_verify", true) ?: true
    }

    /**
     * Starts a load only when no news ad is held and the activity is alive. On success any earlier
     * ad is recycled, the new one gets a no-op listener, and ensureNewsTab adds its fragment.
     */
    private fun loadNewsAds() {
        if (null == newsAds && ActivityUtils.isActivityAlive(this)) {
            AdManager.getInstance().getNewsAdLoader("tabs_news_content")?.run {
                addListener(this@MainActivity)
                setCallback(object : AdLoadCallback<NewsAd> {
                    override fun onLoadSuccess(ad: AdResult<NewsAd>) {
                        newsAds?.recycle()
                        newsAds = null
                        newsAds = ad.get()
                        newsAds?.run {
                            registerCallback(AdsListenerAdapter())
                            ensureNewsTab()
                        }
                    }

                    override fun onLoadFailure() {}
                })
                load()
            }
        }
    }

    /**
     * In restricted mode only external storage write is requested. If nothing is denied, the
     * listener gets true at once; otherwise a system request is made and the listener is not
     * called again, because onRequestPermissionsResult does the follow-up work.
     */
    private fun checkPermissions(listener: OptionSelectListener<Boolean>) {
        var permissions = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (PermissionChecker.isRestricted()) {
            permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            PermissionUtils.clearRequests()
        } else {
            PermissionUtils.clearRequests()
            PermissionUtils.markRequested()
        }
        val denied = PermissionUtils.getDenied(permissions)
        // Device info for ads is refreshed only when phone state can be read and the app is not
        // restricted.
        if (!PermissionChecker.isRestricted() && PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            UniAdsInfoUtil.refresh()
        }
        if (denied!!.isEmpty()) {
            listener.onSelect(true)
        } else {
            denied.toTypedArray().run {
                ActivityCompat.requestPermissions(this@MainActivity, this, permissionRequestCode)
            }
        }
    }

    private fun startAdServices() {
        AdService.getInstance()!!.preload()
        AdService.getInstance()!!.showAd()
    }

    /**
     * Adds the news tab only once: if its fragment is already in the adapter, this returns early,
     * so calls from onResume and from a load success do not create a second tab.
     */
    private fun ensureNewsTab() {
        if (newsAds != null) {
            if (pagerAdapter.hasFragment(newsAds?.adsFragment)) return
            if (ActivityUtils.isActivityAlive(this)) {
                addNewsTab()
            }
        }
    }

    /**
     * Cancels any pending refresh first, so calls from onStart and from page changes never stack
     * tasks.
     */
    private fun setSpeedRefresh(refresh: Boolean) {
        handler.removeCallbacks(adRefreshTask)
        if (refresh) {
            // Gives a delay of 30 to 89 whole seconds; for example, random 0.5 gives 60, which is
            // posted as 60000 ms.
            val delay = (Math.random() * 60 + 30).toInt()
            handler.removeCallbacks(adRefreshTask)
            handler.postDelayed(adRefreshTask, TimeUnit.SECONDS.toMillis(delay.toLong()))
        }
    }

    // reloads the standalone home ad and reschedules itself every 30 to 90 seconds
    private val adRefreshTask: Runnable = object : Runnable {
        override fun run() {
            // Stops rescheduling once the activity is gone.
            if (!ActivityUtils.isActivityAlive(this@MainActivity)) {
                return
            }
            // A new load starts only when no ad is held or the held one has expired.
            if (null == homeAds || homeAds?.isExpired() == true) {
                // The load also needs the remote feature flag; when the flag is off, the task
                // still reschedules itself.
                if (FeatureFlags.isEnabled("stay_home_standalone")) {
                    AdManager.getInstance().getFullScreenAdLoader("stay_home_standalone")?.run {
                        if (!hasListener()) {
                            addListener(this@MainActivity)
                        }
                        // Load results arrive at this activity's onLoadSuccess or onLoadFailure.
                        setCallback(this@MainActivity)
                        load()
                    }
                }
            }
            // Reschedules whether or not a load started; removing the task first keeps a single
            // pending copy.
            val delay = (Math.random() * 60 + 30).toInt()
            handler.removeCallbacks(this)
            handler.postDelayed(this, TimeUnit.SECONDS.toMillis(delay.toLong()))
        }
    }

    /**
     * True only when the welcome flag in the "splash" preferences is unset and the target SDK is M
     * or later; this activity reads the flag but never writes it.
     */
    private fun shouldShowWelcome(): Boolean {
        val prefs = getSharedPreferences("splash", MODE_PRIVATE)
        val hasShown = prefs.getBoolean("has_shown_welcome", false)
        val notNeedRequestPermission = applicationInfo.targetSdkVersion < Build.VERSION_CODES.M
        return !hasShown && !notNeedRequestPermission
    }

    /**
     * Created once and shared by the pager, the guide action and the news-tab refresh.
     */
    private val homeSpeedFragment: HomeSpeedFragment by lazy { HomeSpeedFragment() }

    fun showExitAd() {
        AppExitAdActivity.start(this)
    }

    /**
     * The scan runs only when write access is granted, so this can be called after any permission
     * outcome.
     */
    fun scanStorageIfGranted() {
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            FileDataProvider.getInstance().startScan()
        }
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    /**
     * Releases both ads and the preference listener; the refresh task was already cancelled in
     * onStop.
     */
    override fun onDestroy() {
        super.onDestroy()
        UsedCompletePageRecordManager.getInstance().clear()
        homeAds?.recycle()
        defaultPrefs?.unregisterOnSharedPreferenceChangeListener(this)
        newsAds?.recycle()
        homeAds = null
    }

    override fun onPause() {
        resumed = false
        super.onPause()
    }

    /**
     * Runs for every request code, not only permissionRequestCode, whatever the user chose; each
     * follow-up below checks its own condition.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        showOpenOrInstallDialog()
        scanStorageIfGranted()
        UniAdsInfoUtil.refresh()
        EventTracker.flush()
    }

    /**
     * Tracks the click only when it changes the page, so tapping the current tab is not counted.
     */
    private fun reportTabClick(position: Int, source: String) {
        if (binding.mainPager.currentItem != position) {
            EventTracker.track("event_tab_click", "source", source)
        }
    }

    /**
     * A held ad that has not expired is shown again on return; with no held ad, the safe calls do
     * nothing.
     */
    override fun onResume() {
        resumed = true
        ensureNewsTab()
        super.onResume()
        if (homeAds?.isExpired() != true) {
            homeAds?.registerCallback(this)
            homeAds?.show(this)
        }
    }

    /**
     * An ad that finishes loading while the activity is paused is kept and then shown by the next
     * onResume.
     */
    override fun onLoadSuccess(ad: AdResult<FullScreenAd>?) {
        if (ad == null || !ActivityUtils.isActivityAlive(this)) {
            return
        }
        // Any previous home ad is recycled before it is replaced.
        homeAds?.recycle()
        homeAds = ad.get()
        if (resumed) {
            homeAds?.run {
                registerCallback(this@MainActivity)
                show(this@MainActivity)
            }
        }
    }

    override fun onLoadFailure() {}

    /**
     * Option 0 opens garbage cleaning and option 1 opens antivirus, each tracked with location
     * app_exit; other values do nothing.
     */
    fun handleExitOption(option: Int) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        val properties = EventProperties()
        properties.putProperty("location", "app_exit")
        when (option) {
            0 -> {
                GarbageCleanActivity.start(this)
                EventTracker.track(
                    "event_trash_clean_click",
                    properties.properties
                )
            }
            1 -> {
                EventTracker.track(
                    "event_antivirus_click",
                    properties.properties
                )
                AntiVirusActivity.start(this)
            }
            else -> {}
        }
    }

    override fun initView() {
        EventTracker.track("event_home_show")
        UserFragment.companion.recordFirstUseDay()
        ReportKeyEventUtils.reportKeyEvent("2", this)
        // The menu layout depends on isVerified. For unverified installs, addNewsTab later puts
        // news at page 1, so the user page is 1 when verified and 2 otherwise.
        binding.menuBar.inflateMenu(if (!isVerified()) R.menu.bottom_navigation_items_without_news else R.menu.bottom_navigation_items_without_news2)
        binding.menuBar.setItemTextColor(
            resources.getColorStateList(
                R.color.home_tab_con_color
            )
        )
        pagerAdapter = MainPagerAdapter(supportFragmentManager)
        pagerAdapter.addFragment(homeSpeedFragment)
        if (!isVerified()) loadNewsAds()
        pagerAdapter.addFragment(UserFragment.companion.newInstance(null))
        // Keeps every page created at setup alive instead of recreating it on swipes.
        binding.mainPager.offscreenPageLimit = pagerAdapter.count
        binding.mainPager.adapter = pagerAdapter
        // Selections are ignored while the guide shows. The listener always returns false, and the
        // checked state is set in onPageSelected instead.
        binding.menuBar.setOnNavigationItemSelectedListener { item ->
            if (guideShowing) return@setOnNavigationItemSelectedListener false
            when (item.itemId) {
                R.id.action_news -> {
                    reportTabClick(1, "info")
                    binding.mainPager.setCurrentItem(1, false)
                }
                R.id.action_user -> {
                    reportTabClick(if (isVerified()) 1 else 2, "me")
                    binding.mainPager.setCurrentItem(if (isVerified()) 1 else 2, false)
                }
                R.id.action_speed -> {
                    reportTabClick(0, "home")
                    binding.mainPager.setCurrentItem(0, false)
                }
                else -> {
                    // Any other item moves to page 1 and is tracked as a me-tab click.
                    binding.mainPager.setCurrentItem(1, false)
                    EventTracker.track("event_me_tab_click", "source", "home")
                }
            }
            // After the switch, the home page refreshes its list items if it is the current page.
            pagerAdapter.getItem(binding.mainPager.currentItem).run {
                if (this is HomeSpeedFragment) {
                    notifyAdapterItems()
                }
            }
            false
        }
        binding.mainPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                Log.d("Main", "onPageScrolled $position")
            }

            override fun onPageSelected(position: Int) {
                // Unchecks the old item and checks the one at the new position, keeping the bar
                // and the pager in step after swipes.
                if (null != checkedMenuItem) {
                    checkedMenuItem!!.isChecked = false
                } else {
                    binding.menuBar.menu.getItem(position).isChecked = false
                }
                binding.menuBar.menu.getItem(position).isChecked = true
                // For unverified installs, the refresh task pauses on page 1 and runs on every
                // other page.
                if (!isVerified()) setSpeedRefresh(position != 1)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Dragging the pager dismisses the guide.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    hideGuide()
                }
            }
        })
        // Ad services start first, then the guide, then the install dialog, which returns early
        // while consent is still pending.
        startAdServices()
        showFirstGuideIfNeeded()
        showOpenOrInstallDialog()
    }

    /**
     * When the welcome is due, the dialog is created once and the same instance is shown again
     * later; the listener gets true only on agreement. When no welcome is due, it gets false at
     * once, which skips the permission step in onStart.
     */
    private fun showPrivacyDialogIfNeeded(listener: OptionSelectListener<Boolean>) {
        if (shouldShowWelcome()) {
            if (null == privacyDialog) {
                privacyDialog = PrivacyDialogHelper.showPrivacyDialog(this, object : PrivacyDialogHelper.OnAgreeListener {
                    override fun onAgree() {
                        ReportKeyEventUtils.reportKeyEvent("3", this@MainActivity)
                        listener.onSelect(true)
                    }
                })
            } else {
                if (!privacyDialog!!.isShowing) privacyDialog!!.show()
            }
        } else {
            listener.onSelect(false)
        }
    }

    /**
     * Skipped once agreement is recorded or while the welcome is pending; the returned dialog kind
     * is stored for the click events.
     */
    private fun showOpenOrInstallDialog() {
        if (PermissionUtils.isAgreed(this) || shouldShowWelcome()) {
            return
        }
        dialogType = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog { buttonType ->
            when (buttonType) {
                1 -> {
                    val props = EventProperties()
                    props.putProperty("buttonType", "Confirm")
                    fillDialogParams(props)
                    EventTracker.track("showOpenOrInstallAppDialog", props.properties)
                }
                2 -> {
                    val props = EventProperties()
                    props.putProperty("buttonType", "Cancel")
                    fillDialogParams(props)
                    EventTracker.track("showOpenOrInstallAppDialog", props.properties)
                }
                else -> {
                    val props = EventProperties()
                    props.putProperty("buttonType", buttonType.toString())
                    fillDialogParams(props)
                    EventTracker.track("showOpenOrInstallAppDialog", props.properties)
                }
            }
        }
        if (dialogType == 0) {
            Log.d("MainActivity", "showOpenOrInstallAppDialog() GDTAppDialogClickListener.NO_DLG")
        }
    }

    override fun onStart() {
        // Consent comes first; permissions are checked only after the user agrees, and only for
        // target SDK M or later.
        showPrivacyDialogIfNeeded(object : OptionSelectListener<Boolean> {
            override fun onSelect(value: Boolean) {
                if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M && value) {
                    checkPermissions(object : OptionSelectListener<Boolean> {
                        override fun onSelect(value: Boolean) {
                            scanStorageIfGranted()
                            showOpenOrInstallDialog()
                        }
                    })
                }
            }
        })
        // Refresh is scheduled before super.onStart, on every start.
        setSpeedRefresh(true)
        super.onStart()
    }

    override fun onStop() {
        // Cancels the refresh task so no ad loads while the activity is stopped.
        setSpeedRefresh(false)
        super.onStop()
    }

    override fun onAdClicked(ad: UniAds?) {}
    override fun onAdShow(ad: UniAds?) {}
    override fun onAdDismiss(ad: UniAds?) {
        // Clearing homeAds lets the next refresh run load a new ad.
        ad?.recycle()
        homeAds = null
    }

    /**
     * Any key change re-reads the verify flag; when it is false, loadNewsAds runs, and that call
     * does nothing if a news ad is already held.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (null != defaultPrefs && !defaultPrefs!!.getBoolean("key_is_verify", true)) {
            loadNewsAds()
        }
    }

    /**
     * No-op listener registered on each loaded news ad.
     */
    private class AdsListenerAdapter : AdsListener {
        override fun onAdClicked(ad: UniAds) {}
        override fun onAdShow(ad: UniAds) {}
        override fun onAdDismiss(ad: UniAds) {}
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun getViewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }

}
