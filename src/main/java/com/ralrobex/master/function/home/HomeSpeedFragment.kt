/*
 * Shows the home screen's grid of tool cards and sends each tap to the matching tool screen,
 * asking for location or WiFi permission first when a card needs it. initView places a
 * SpeedFragment in the top container and sets up a two-column staggered list with three binders.
 * It then observes the view model's item list and starts a load. Each emitted list is adjusted in
 * place before the adapter gets it: card 4 may be relabelled, and every id 3 card becomes a WiFi
 * channel card. Card ids also serve as permission request codes, so a permission result can resume
 * the tapped card. On resume, cards recorded in ShownRecommendStore are refreshed and redrawn.
 */
package com.ralrobex.master.function.home

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ralrobex.master.function.antivirus.AntiVirusActivity
import com.ralrobex.master.function.battery.BatteryOptimizationActivity
import com.ralrobex.master.function.clean.garbage.GarbageCleanActivity
import com.ralrobex.master.function.clean.notification.NotificationCleanActivity
import com.ralrobex.master.function.clean.wechat.PellaNiaActivity
import com.ralrobex.master.function.memory.MemoryAccelerateActivity
import com.ralrobex.master.function.power.PowerSavingActivity
import com.ralrobex.master.function.video.VideoCleanActivity
import com.ralrobex.master.function.wifi.WiFiAccelerateActivity
import com.ralrobex.master.function.wifi.WifiChannelOptimizeActivity
import com.zenralix.matrix.SystemInfo
import com.sdandroid.server.ctscard.R
import app.ui.adapter.MultiTypeAdapter
import app.home.HomeItem
import app.home.HomeItemFactory
import app.home.HomeViewModel
import app.home.AdPlacementProvider
import app.library.core.common.base.BaseFragment
import app.common.library.core.listener.ItemClickListener
import com.torsavio.library.common.utils.ActivityUtils
import lib.common.core.base.utils.AppInstallChecker
import com.torsavio.library.common.utils.PreferenceHelper
import app.clean.ui.databinding.FragmentHomeSpeedBinding
import app.analytics.EventTracker
import app.analytics.EventProperties
import core.clean.master.function.dialog.PermissionDialog
import app.log.PermissionManager
import app.complete.recommend.ShownRecommendStore
import app.clean.home.ads.AdAdapter
import app.clean.home.ads.SpeedBigAdapter
import app.clean.home.ads.SpeedFragment
import app.clean.home.ads.SpeedSmallAdapter
import app.remote.config.PolicyManager
import me.drakeet.support.toast.ToastCompat

class HomeSpeedFragment : BaseFragment<HomeViewModel, FragmentHomeSpeedBinding>(), ItemClickListener<HomeItem>, AdPlacementProvider {
    /**
     * Verify switch state, true-on, false-off
     */
    private val isVerified: Boolean get() = PolicyManager.getInstance().getSharedPrefs("page_default")?.getBoolean("key_is_verify", true) == true

    /**
     * Whether the anti-virus function has been used
     */
    private val hasUseAntiVirus: Boolean get() = PreferenceHelper.getBoolean("has_use_anti_virus", false)

    /**
     * Assigned only in initView, so refreshData, notifyAdapterItems and refreshSpeedCard's callers
     * must not reach mAdapter or mLayoutManager before initView has run.
     */
    private lateinit var mLayoutManager: StaggeredGridLayoutManager
    private lateinit var mAdapter: MultiTypeAdapter

    override fun getLayoutId(): Int = R.layout.fragment_home_speed
    /**
     * Created once, on first access. addSpeedFragment adds this instance and refreshSpeedCard
     * calls it, so both always work on the same object.
     */
    private val speedFragment by lazy {
        SpeedFragment()
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun initView() {
        addSpeedFragment()
        // Two columns stacked vertically; each card's binder decides its height, so the columns
        // can be uneven.
        mLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.recycler.layoutManager = mLayoutManager
        mAdapter = MultiTypeAdapter().apply {
            // The linker returns item.type for each item, and that value chooses which of the
            // three listed binders draws the item.
            register(HomeItem::class.java)
                    .withBinders(SpeedSmallAdapter(this@HomeSpeedFragment),  SpeedBigAdapter(this@HomeSpeedFragment), AdAdapter(this@HomeSpeedFragment))
                    .registerLambdaLinker { _, item -> item.type }
        }
        binding.recycler.adapter = mAdapter
        observeData()
    }

    private fun observeData() {
        // Runs for every list the view model emits. The list is edited in place, so the view
        // model's stored value carries the same edits as the adapter.
        viewModel.itemsLiveData.observe(this, Observer {
            if (it != null) {
                // Only until anti-virus has been used: the first card with id 4, if it is flagged
                // isWarning, gets its content replaced by the fixed label below.
                if (!hasUseAntiVirus) {
                    it.find { item ->
                        item.id == 4
                    }?.run {
                        if (isWarning) {
                            content = "看视频解锁"
                        }
                    }
                }
                // The card with id 3 is replaced by the WiFi channel card
                it.forEachIndexed { i, item ->
                    if (item.id == 3) {
                        // Setting an element keeps the list size unchanged, so replacing while
                        // iterating by index is fine. Every id 3 entry becomes an id 12 card,
                        // which onItemClick routes to the WiFi permission path, so id 3 is never
                        // clicked.
                        it[i] = createWifiChannelCard()
                    }
                }

                // A null emission is skipped, so the adapter keeps its previous items.
                mAdapter.items = it
            }
        })
        // Registers this fragment before loadItems runs, so loadItems already has the provider.
        viewModel.setAdPlacementProvider(this)
        // isVerified is read again from preferences on each call. A missing key counts as true,
        // and a null preferences object counts as false.
        viewModel.loadItems(isVerified)
    }

    /**
     * Index 0 gets the first placement. Every other index, including negative ones, gets the
     * second.
     */
    override fun getAdPlacementId(i: Int): String {
        return if (i == 0) {
            "home_card_native_express"
        } else {
            "home_card2_native_express"
        }
    }

    override fun onItemClick(item: HomeItem) {
        // Ids 0, 1, 2 and 4 need location permission, and 12 needs WiFi permission. Ids 5 to 9
        // open their screen at once. Any other id, such as 10 or 11, does nothing.
        when (item.id) {
            0 -> {
                handleCardAction(0)
            }
            1 -> {
                handleCardAction(1)
            }
            2 -> {
                handleCardAction(2)
            }
            4 -> {
                handleCardAction(4)
            }
            12 -> {
                handleWifiChannel(12)
            }
            6 -> {
                openNotificationClean()
            }
            7 -> {
                openPowerSaving()
            }
            9 -> {
                openMemoryReduce()
            }
            5 -> {
                openWifiAccelerate()
            }
            8 -> {
                openBatteryOptimization()
            }
        }
    }

    private fun openPowerSaving() {
        val builder = EventProperties()
        builder.putProperty("location", "home")
        EventTracker.track("event_phone_battery_saving_click", builder.properties)
        PowerSavingActivity.start(requireContext())
    }

    private fun openMemoryReduce() {
        EventTracker.track("event_powerful_acceleration_click", "location", "home")
        MemoryAccelerateActivity.start(requireContext())
    }

    /**
     * Request codes equal the card ids passed from onItemClick, so the result resumes the tapped
     * card's action. Code 12 opens the channel optimizer directly once WiFi permission is held.
     * Any other result, including 12 without WiFi permission, goes through handleRequestCode only
     * if location permission is now held.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 12 && PermissionManager.hasWifiPermission()) {
            openWifiChannelOptimize()
        } else if (PermissionManager.hasLocationPermission()) {
            handleRequestCode(requestCode)
        }
    }

    private fun handleWifiChannel(requestCode: Int) {
        // Drops the tap when SystemInfo reports the activity unavailable, before any permission
        // check or dialog.
        if (!SystemInfo.isActivityAvailable(activity)) {
            return
        }
        // The card id becomes the request code. If permission is granted later,
        // onRequestPermissionsResult receives 12 and opens the optimizer.
        if (!PermissionManager.hasWifiPermission()) {
            showWifiPermissionDialog(requestCode)
        } else {
            handleRequestCode(requestCode)
        }
    }

    private fun handleCardAction(requestCode: Int) {
        if (!SystemInfo.isActivityAvailable(activity)) {
            return
        }

        // A tap with location already granted acts at once. Otherwise the dialog's request carries
        // the card id, so the grant result can resume the same card.
        if (PermissionManager.hasLocationPermission()) {
            handleRequestCode(requestCode)
        } else {
            showLocationPermissionDialog(requestCode)
        }
    }

    private fun handleRequestCode(requestCode: Int) {
        // Only 0, 1, 2, 4 and 12 do anything. Case 12 checks WiFi permission again, so a result
        // that has only location granted, for example code 12 with WiFi denied, opens nothing.
        when (requestCode) {
            0 -> {
                openGarbageClean()
            }
            1 -> {
                openVideoClean()
            }
            2 -> {
                openWechatClean()
            }
            4 -> {
                openAntivirus()
            }
            12 -> {
                if (PermissionManager.hasWifiPermission()) {
                    openWifiChannelOptimize()
                }
            }
        }
    }

    private fun openBatteryOptimization() {
        val builder = EventProperties()
        builder.putProperty("location", "home")
        EventTracker.track("event_battery_optimization_click", builder.properties)
        // Passes "home" as the entry point, the same value put in the tracked location property.
        BatteryOptimizationActivity.start(requireContext(), "home")
    }

    private fun openNotificationClean() {
        val builder = EventProperties()
        builder.putProperty("location", "home")
        EventTracker.track("event_notificationbar_clean_click", builder.properties)
        NotificationCleanActivity.start(requireContext(), "home")
    }

    private fun openWifiAccelerate() {
        val builder = EventProperties()
        builder.putProperty("location", "home")
        EventTracker.track("event_network_acceleration_click", builder.properties)
        WiFiAccelerateActivity.start(requireContext())
    }

    private fun openWifiChannelOptimize() {
        val builder = EventProperties()
        builder.putProperty("location", "home")
        EventTracker.track("event_channel_optimization_click", builder.properties)
        WifiChannelOptimizeActivity.start(requireContext(), "home")
    }

    private fun openAntivirus() {
        // Returns before tracking, so a tap that arrives while the activity is not alive logs no
        // click event.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        val builder = EventProperties()
        builder.putProperty("location", "home")
        EventTracker.track("event_antivirus_click", builder.properties)
        AntiVirusActivity.start(requireActivity())
    }

    private fun openWechatClean() {
        // The click is tracked before the install check, so it is counted even when only the toast
        // appears.
        EventTracker.track("event_wechat_clean_click", "location", "home")
        // Checks for the chat app by its package name. When it is missing, the user sees a short
        // toast and no screen opens.
        if (AppInstallChecker.isAppInstalled(requireContext(), "com.tencent.mm")) {
            PellaNiaActivity.start(requireContext(), "home")
        } else {
            ToastCompat.makeText(requireContext(), "尚未安装微信", Toast.LENGTH_SHORT).show()
        }
    }

    private fun openVideoClean() {
        // Same guard as anti-virus and garbage clean: nothing is tracked or started unless
        // ActivityUtils reports the activity alive.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        EventTracker.track("event_video_clean_click", "location", "home")
        VideoCleanActivity.start(requireActivity(), 16, "home")
    }

    private fun openGarbageClean() {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        val builder = EventProperties()
        builder.putProperty("location", "home")
        EventTracker.track("event_trash_clean_click", builder.properties)
        GarbageCleanActivity.start(requireActivity())
    }

    private fun showWifiPermissionDialog(requestCode: Int) {
        if (activity == null) {
            return
        }
        val context = requireActivity()
        val permissionDialog = PermissionDialog(context)

        permissionDialog.setType(1)
        // Decided once, when the dialog is built. Confirm then either opens settings or asks for
        // the permission with the card's request code.
        val showWifiSettings = PermissionManager.shouldShowWifiSettings(context)
        permissionDialog.setShowSettings(showWifiSettings)

        permissionDialog.setCancelClickListener {
            permissionDialog.dismiss()
        }
        permissionDialog.setConfirmClickListener(View.OnClickListener {
            EventTracker.track("authority_dialog_confirm")
            if (showWifiSettings) {
                // Settings open only if the fragment still has a context when confirm is tapped.
                this@HomeSpeedFragment.context?.let {
                    PermissionManager.openSettings(it)
                }
            } else {
                PermissionManager.requestWifiPermission(requireActivity(), requestCode)
            }
            permissionDialog.dismiss()
        })
        permissionDialog.show()
    }

    private fun showLocationPermissionDialog(requestCode: Int) {
        if (activity == null) {
            return
        }
        val context = requireActivity()
        val permissionDialog = PermissionDialog(context)
        permissionDialog.setType(2)
        // Same flow as the WiFi dialog, but it decides between location settings and a location
        // permission request.
        val showLocationSettings = PermissionManager.shouldShowLocationSettings(context)
        permissionDialog.setShowSettings(showLocationSettings)
        permissionDialog.setCancelClickListener {
            permissionDialog.dismiss()
        }

        permissionDialog.setConfirmClickListener(View.OnClickListener {
            EventTracker.track("authority_dialog_confirm")
            if (showLocationSettings) {
                PermissionManager.openSettings(requireActivity())
            } else {
                PermissionManager.requestLocationPermission(requireActivity(), requestCode)
            }
            // The dialog closes after either path, so a later tap builds a new dialog and checks
            // permission again.
            permissionDialog.dismiss()
        })
        permissionDialog.show()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after initView.
        refreshSpeedStatus()
    }

    private fun refreshSpeedStatus() {
        // Each id the store has recorded is refreshed in the view model before the redraw.
        for (id in ShownRecommendStore.getShownIds()) {
            viewModel.refreshItem(id)
        }
        notifyAdapterItems()
    }

    /**
     * If this is called before initView, the lazy delegate creates the instance here, and
     * addSpeedFragment adds that same instance later.
     */
    fun refreshSpeedCard() {
        speedFragment.clickRoot()
    }

    fun notifyAdapterItems() {
        // Returns before the store is cleared, so recorded ids are kept for a later call made
        // while attached.
        if (!ActivityUtils.isActivityAlive(activity) || !isAdded) {
            return
        }

        viewModel.itemsLiveData.value?.let {
            for ((index, item) in it.withIndex()) {
                // Cards 10 and 11 are redrawn on every call. For example, with the store holding 0
                // and 9 and a list of ids [0, 10, 9, 5], positions 0, 1 and 2 are notified and
                // position 3 is not.
                if (item.id == 10
                        || item.id == 11
                        || ShownRecommendStore.containsId(item.id)) {
                    // The item is passed as the change payload, so binders can do a partial
                    // rebind.
                    mAdapter.notifyItemChanged(index, item)
                }
            }
        }
        // Cleared after notifying, so the same cards are not redrawn again on the next resume
        // unless they are recorded again.
        ShownRecommendStore.clear()
    }

    private fun createWifiChannelCard(): HomeItem {
        // A new item is built for each replaced entry. Its id 12 sends taps through
        // handleWifiChannel.
        return HomeItemFactory.createHomeItem(
                12,
                "ic_wifi_channel",
                "ic_wifi_channel",
                "WiFi优化",
                1,
                "优化信道",
                true,
                "优化信道")
    }

    private fun addSpeedFragment() {
        // commitAllowingStateLoss lets the add go through even after the fragment's state has been
        // saved, at the risk of losing it on restore.
        childFragmentManager.beginTransaction().add(R.id.cl_top, speedFragment).commitAllowingStateLoss()
    }

    fun refreshData() {
        if (!ActivityUtils.isActivityAlive(activity) || !isAdded) {
            return
        }

        // The reloaded list reaches the adapter through the observer in observeData. The notify
        // below only redraws the items the adapter already holds.
        viewModel.loadItems(isVerified)
        mAdapter.notifyDataSetChanged()
    }
}
