/*
 * Shows the result page that follows a cleaning or speed-up feature. It reads the title,
 * description text, feature type and tracking events from the launching Intent, derives the ad
 * placement keys for that feature, and fills a list with up to two randomly picked other features.
 * initView runs setup in a fixed order: Intent extras first, then the recommendation list, then a
 * finish interstitial, a feed ad and a news ad. The back action may first load a return
 * interstitial behind a loading dialog, then finishes the page or opens MainActivity. onStart uses
 * the guideShown and canShowPopup flags to choose between a floating-window permission popup and a
 * follow-up reminder. Storage permission results pass the feature code back into
 * launchFeatureAndFinish as the request code.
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
import com.ralrobex.master.function.video.VideoCleanActivity
import com.ralrobex.master.function.wifi.WiFiAccelerateActivity
import com.zenralix.matrix.SystemInfo
import com.zenralix.uniads.UniAds
import com.zenralix.uniads.UniAdsExtensions
import com.torsavio.library.common.base.BaseActivity
import com.torsavio.library.function.manager.CompleteRecommendType
import com.torsavio.library.function.manager.UsedCompletePageRecordManager
import com.sdandroid.server.ctscard.R
import lib.ads.loader.AdManager
import lib.ads.loader.AdsListener
import lib.ads.loader.AdLoadCallback
import lib.ads.loader.AdResult
import lib.ads.loader.AdView
import lib.ads.loader.FullScreenAd
import lib.common.core.base.utils.AppInstallChecker
import com.torsavio.library.common.utils.ActivityUtils
import modules.base.lib.common.utils.PermissionUtils
import lib.common.core.base.viewmodel.MainViewModel
import com.torsavio.library.function.dialog.BaseDialog
import app.clean.ui.databinding.ActivityCompleteBinding
import i.g.a.d.policy.FeatureFlags
import app.complete.recommend.CompleteRecommendAdapter as RecommendAdapter
import app.complete.recommend.CompleteRecommendActionListener as RecommendClickCallback
import app.complete.recommend.CompleteRecommendInfo as RecommendItem
import core.clean.master.function.dialog.PermissionDialog as AuthorityDialog
import core.clean.master.function.dialog.ExitGuideDialog as PermissionReminderDialog
import core.clean.master.function.dialog.FloatPermissionGuideDialog as PermissionRequestDialog
import app.log.PermissionManager
import app.analytics.EventProperties
import app.analytics.EventTracker
import core.device.util.screen.ScreenUtils
import trace.log.Logger
import java.util.Random

/**
 * 功能完成页
 */
class CompleteActivity : BaseActivity<MainViewModel, ActivityCompleteBinding>() {
    //权限引导弹窗
    private var permissionGuide: BaseDialog? = null
    //页面关闭时的埋点事件
    private var closeLogEvent: String? = null
    //信息流广告key
    private var feedPlacementKey: String = ""
    //页面打开时展示的独立插屏广告key
    private var finishStandaloneKey: String = ""
    //返回时展示的独立插屏广告key
    private var returnStandaloneKey: String = ""
    //是否已引导用户去开启悬浮窗权限
    private var guideShown: Boolean = false
    //是否可以弹权限引导弹窗
    private var canShowPopup: Boolean = true
    //页面显示时的埋点事件
    private var logEvent: String? = null
    //功能推荐列表适配器
    private var recommendAdapter: RecommendAdapter? = null
    //当前页面对应的功能
    private var recommendType: CompleteRecommendType = CompleteRecommendType.NONE
    //信息流广告
    private var nativeAd: AdView? = null
    //资讯广告View
    private var adView: View? = null
    //资讯广告
    private var newsAd: AdView? = null
    //主线程Handler
    private var handler: Handler? = null
    //等待广告加载弹窗
    private var loadingDialog: AlertDialog? = null
    //是否来自Splash页面
    private var launchedFromSplash: Boolean = false

    /*************************************COMPANION*************************************/

    companion object {
        //Activity跳转，并传递数据
        fun startActivityWithExtras(cxt: Context,title: String? = null,
            describe: String? = null,describeFocus:String? = null,recommendType: CompleteRecommendType = CompleteRecommendType.NONE,
            logEvent: String? = null,source: String? = null,closeLogEvent: String? = null,launchSplash: Boolean = false) {
            // Both starters write the extra keys that readIntentExtras reads back; recommend_type
            // is stored as an enum ordinal, not as the enum itself.
            val intent = Intent(cxt, CompleteActivity::class.java)
            intent.putExtra("title",title)
            intent.putExtra("describe",describe)
            intent.putExtra("describe_focus",describeFocus)
            // When the caller passes NONE, the type is inferred from the calling Context. For
            // example, a call made from a GarbageCleanActivity stores GARBAGE_CLEAN.ordinal, and
            // any unlisted Context stores NONE.ordinal again.
            intent.putExtra("recommend_type", if (recommendType == CompleteRecommendType.NONE) resolveRecommendType(cxt) else recommendType.ordinal)
            intent.putExtra("log_event",logEvent)
            intent.putExtra("source",source)
            intent.putExtra("close_log_event",closeLogEvent)
            intent.putExtra("extra_launch_splash",launchSplash)
            // NEW_TASK allows a non-Activity context to start this page; CLEAR_TOP removes
            // activities that sit above an existing instance of this page in its task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            cxt.startActivity(intent)
        }

        /**
         * 跳转功能页面
         * @param cxt 跳转的上下文
         * @param title 标题-起上文
         * @param describe 描述-起上文
         * @param describeFocus 描述-起上文-需要突出显示的文案
         * @param describe2 描述-起下文
         * @param describeFocus2 描述-起下文-需要突出显示的文案
         * @param recommendType 功能页面模块
         * @param logEvent 打开功能页面时的埋点事件
         * @param source 跳转的来源
         * @param closeLogEvent 完成页面关闭时的埋点事件
         * @param launchSplash 是否来自Splash页面
         */
        fun startActivityWithSecondaryText(cxt: Context,title: String?,describe: String?,describeFocus:String?,describe2: String?,describeFocus2:String?,recommendType: CompleteRecommendType,
                                           logEvent: String?,source: String?,closeLogEvent: String?,launchSplash: Boolean) {
            // Writes the same extras as startActivityWithExtras, plus describe2 and
            // describe_focus2 for the second text line. It has no default arguments, so every
            // value must be passed.
            val intent = Intent(cxt, CompleteActivity::class.java)
            intent.putExtra("title",title)
            intent.putExtra("describe",describe)
            intent.putExtra("describe_focus",describeFocus)

            intent.putExtra("describe2",describe2)
            intent.putExtra("describe_focus2",describeFocus2)

            intent.putExtra("recommend_type", if (recommendType == CompleteRecommendType.NONE) resolveRecommendType(cxt) else recommendType.ordinal)
            intent.putExtra("log_event",logEvent)
            intent.putExtra("source",source)
            intent.putExtra("close_log_event",closeLogEvent)
            intent.putExtra("extra_launch_splash",launchSplash)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            cxt.startActivity(intent)
        }

        /**
         * 根据Context确定当前页面对应的功能
         * @param context 跳转的上下文
         * @return 功能类型的ordinal
         */
        fun resolveRecommendType(context: Context): Int {
            // Only the seven listed activity classes map to a type; any other Context keeps NONE.
            // A VideoCleanActivity caller maps to KUAI_SHOU, not VIDEO_CLEAN.
            var type = CompleteRecommendType.NONE.ordinal
            when (context) {
                is PellaNiaActivity -> type = CompleteRecommendType.WX_CLEAN.ordinal
                is VideoCleanActivity -> type = CompleteRecommendType.KUAI_SHOU.ordinal
                is WiFiAccelerateActivity -> type = CompleteRecommendType.WIFI_ACCELERATE.ordinal
                is CoolDownActivity -> type = CompleteRecommendType.COOL_DOWN.ordinal
                is BatteryOptimizingActivity -> type = CompleteRecommendType.BATTERY_OPTIMIZING.ordinal
                is MemoryAccelerateActivity -> type = CompleteRecommendType.MEMORY_ACCELERATE.ordinal
                is GarbageCleanActivity -> type = CompleteRecommendType.GARBAGE_CLEAN.ordinal
            }
            return type
        }
    }

    /*************************************BASE-INFO*************************************/

    //当前Activity对应的ViewModel类
    override fun getViewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }

    //Activity对应的布局文件
    override fun getLayoutId(): Int {
        return R.layout.activity_complete
    }

    //Activity页面初始化
    override fun initView() {
        // readIntentExtras must run before the list and ad loads below, because it sets
        // recommendType, records that type as used and resolves every placement key those steps
        // read.
        resolveBackTvIcon() //设置左上角回退图标
        readIntentExtras() //获取传递的数据
        // The handler is used only for the delayed permission guide screen; it is created before
        // any dialog can post to it, since the posts are skipped while it is null.
        handler = Handler(Looper.getMainLooper())
        //设置回退事件
        binding.tvBack.setOnClickListener {
            onBackPressed()
        }
        //初始化RecyclerView

        //功能推荐列表
        recommendAdapter = RecommendAdapter(this@CompleteActivity)
        binding.recyclerView.adapter = recommendAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this@CompleteActivity)
        // This call needs recommendAdapter to exist already; otherwise its final setItems and
        // listener calls are skipped.
        buildRecommendList()

        //加载插屏广告
        loadAdByKey(finishStandaloneKey)
        //加载中间信息流广告
        loadFeedAd()
        // 加载新闻资讯广告
        loadNewsAd()

        //module_clean_up_count deal
        if (logEvent != null) {
            // Only the accelerate finish event increments the visit counter, so its first counted
            // visit stores 1. showCleanPopup accepts only the values 2 to 4. commit writes the new
            // value synchronously.
            if ("event_accelerae_finish_page_show" == logEvent) {
                var count = App.getPreferences().getInt("module_clean_up_count", 0)
                Logger.info("$logEvent $count")
                count += 1
                App.getPreferences().edit().putInt("module_clean_up_count", count)
                    .commit()
            }
        }
    }

    private fun loadNewsAd() {
        // The news placement key is fixed and gated only by its feature flag, so it does not
        // depend on recommendType.
        if (!FeatureFlags.isEnabled("finish_news_content")) {
            return
        }
        AdManager.getInstance().createNativeLoader("finish_news_content")?.run {
            this.setActivity(this@CompleteActivity)
            // The scrollable-view extension hands the ad's scrollable view to adViewListener,
            // which keeps it in the adView field.
            this.setExtension(UniAdsExtensions.SCROLLABLE_VIEW_LISTENER, adViewListener)
            this.setCallback(object : AdLoadCallback<AdView> {
                override fun onLoadSuccess(ad: AdResult<AdView>) {
                    // A news ad that arrives after the page is gone is released, not attached.
                    if (!ActivityUtils.isActivityAlive(this@CompleteActivity)) {
                        ad.release()
                        return
                    }
                    // The loaded ad is kept in newsAd so that onDestroy can recycle it;
                    // AdCloseListener recycles it earlier if the ad is dismissed.
                    val nativeAd = ad.get()
                    nativeAd?.run {
                        newsAd = nativeAd
                        nativeAd.registerCallback(AdCloseListener())
                        binding.newsContainer.addView(nativeAd.getAdsView())
                        Logger.debug("robin  bd onLoadSuccess  addView ")
                    }

                }

                override fun onLoadFailure() {
                }
            })
            this.load()
        } ?: run {
            // A null loader is only logged, and the news container stays empty.
            Logger.debug("robin  loader null  ")
        }
    }

    /**
     * 处理点击手机回退按钮的事件
     */
    private fun handleBackAction() {
        // If this feature has a return key, leaving goes through loadStandaloneAd, which ends the
        // page itself on every path. Without a key the page ends at once.
        if (!TextUtils.isEmpty(returnStandaloneKey)) {
            loadStandaloneAd()
        } else {
            finishOrReturnMain()
        }
    }

    /**
     * 清除信息流广告
     */
    private fun clearAdViews() {
        // Views are removed before the ad is recycled and the field cleared, so the next load
        // starts from an empty container. This runs on each new feed load, on ad close or dismiss,
        // and in onDestroy.
        binding.adContainer.removeAllViews()
        nativeAd?.recycle()
        nativeAd = null
    }

    /**
     * 显示开启权限引导弹窗
     */
    private fun showPermissionGuide() {
        // The floating-window permission request starts first, and the guide screen is posted 300
        // ms later so it opens on top of it.
        PermissionUtils.requestFloatPermission(this)
        handler?.postDelayed({
            ApplyPermissionGuideActivity.start(this@CompleteActivity, R.layout.apply_float_permission_guide)
        }, 300)
    }

    /**
     * Activity的结束行为
     */
    fun finishOrReturnMain() {
        // In the splash case this page opens MainActivity before it finishes.
        if (launchedFromSplash) {
            MainActivity.start(this)
            finish()
        } else {
            // Outside the splash case the page only closes, which reveals whatever activity lies
            // below it.
            finish()
        }
    }

    /**
     * 关闭等待广告加载弹窗
     */
    private fun dismissLoadingDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        loadingDialog?.also {
            if (it.isShowing) {
                loadingDialog?.dismiss()
            }
        }
    }

    /*************************************INIT-DATA*************************************/

    /**
     *  创建功能推荐数组
     */
    private fun buildRecommendList() {
        // These three types get no recommendation list. The method returns before setItems, so the
        // adapter gets no items and no action listener.
        if (recommendType == CompleteRecommendType.NOTIFICATION_CLEAN
            || recommendType == CompleteRecommendType.NONE || recommendType == CompleteRecommendType.BATTERY_OPTIMIZING) {
            return
        }
        val recommendItems = ArrayList<RecommendItem>()
        //1.判断是否安装了微信
        if (AppInstallChecker.isAppInstalled(this, "com.tencent.mm")) {
            resources.run {
                getString(R.string.wechat_clean_title).also { title ->
                    getString(R.string.complete_recommend_wechat_clean_content).also { content ->
                        getString(R.string.clean_now_complete).also { button ->
                            recommendItems.add(RecommendItem(R.drawable.ic_wechat_default, title, content, button, CompleteRecommendType.WX_CLEAN))
                        }
                    }
                }
            }
        }

        //2.WIFI加速
        run {
            resources.run {
                getString(R.string.wifi_accelerate).also { title ->
                    getString(R.string.complete_recommend_clean_clean_content).also { content ->
                        getString(R.string.speed_up_now_complete).also { button ->
                            recommendItems.add(RecommendItem(R.drawable.ic_internet_default, title, content, button, CompleteRecommendType.WIFI_ACCELERATE))
                        }
                    }
                }
            }
        }

        //3.短视频清理
        run {
            resources.run {
                getString(R.string.video_clean).also { title ->
                    getString(R.string.video_clean_content).also { content ->
                        getString(R.string.clean_now_complete).also { button ->
                            recommendItems.add(RecommendItem(R.drawable.ic_video_default, title, content, button, CompleteRecommendType.VIDEO_CLEAN))
                        }
                    }
                }
            }
        }

        //4.通知栏清理
        run {
            resources.run {
                getString(R.string.notification_clean_title).also { title ->
                    getString(R.string.notification_clean_content).also { content ->
                        getString(R.string.clean_now_complete).also { button ->
                            recommendItems.add(RecommendItem(R.drawable.ic_noti_default, title, content, button, CompleteRecommendType.NOTIFICATION_CLEAN))
                        }
                    }
                }
            }
        }

        //5.省电
        run {
            resources.run {
                getString(R.string.save_power_title).also { title ->
                    getString(R.string.save_power_content).also { content ->
                        getString(R.string.optimize_now_complete).also { button ->
                            recommendItems.add(RecommendItem(R.drawable.ic_battery_default, title, content, button, CompleteRecommendType.POWER_SAVE))
                        }
                    }
                }
            }
        }

        //6.电池优化
        run {
            resources.run {
                getString(R.string.battery_optimization).also { title ->
                    getString(R.string.complete_battery_optimization_content).also { content ->
                        getString(R.string.testing_now_complete).also { button ->
                            recommendItems.add(RecommendItem(R.drawable.ic_optimizebattery_default, title, content, button, CompleteRecommendType.BATTERY_OPTIMIZING))
                        }
                    }
                }
            }
        }

        //7.内存加速
        run {
            resources.run {
                getString(R.string.memory_boost).also { title ->
                    getString(R.string.complete_memory_boost_content).also { content ->
                        getString(R.string.clean_now_complete).also { button ->
                            recommendItems.add(RecommendItem(R.drawable.ic_super_default, title, content, button, CompleteRecommendType.MEMORY_ACCELERATE))
                        }
                    }
                }
            }
        }

        //每次最多推荐2个功能
        val count = 2
        // 随机挑选当前页面之外、未使用过的功能
        val recordManager = UsedCompletePageRecordManager.getInstance()
        val tmpRecommendItems = ArrayList<RecommendItem>()
        val random = Random()

        // The draw budget is six times the pool size, for example 7 items give 42 draws. When it
        // runs out the loop stops, even if fewer than two items were picked.
        var max = recommendItems.size * 6
        // NONE is taken out of the used-type record so it never counts toward the total compared
        // in the loop condition.
        recordManager.remove(CompleteRecommendType.NONE)
        // The loop runs only while the number of recorded types differs from the pool size. For
        // example, with 7 recorded types and 7 candidates nothing is drawn and the list stays
        // empty.
        while (recordManager.getRecordCount() != recommendItems.size) {
            val item = recommendItems[random.nextInt(recommendItems.size)]
            // The budget is decremented before the rejection checks, so rejected draws use it up
            // too.
            if (--max <= 0) break
            // A draw is rejected if it was already picked, is this page's own feature, or is
            // recorded as used. readIntentExtras has already recorded this page's type, so the
            // second check overlaps the third.
            if (tmpRecommendItems.contains(item)
                || recommendType == item.recommendType
                || recordManager.isRecorded(item.recommendType)
            ) continue

            tmpRecommendItems.add(item)
            // The loop stops after two distinct picks, which appear in the order they were drawn.
            if (tmpRecommendItems.size >= count) break
        }

        recommendAdapter?.run {
            // The list may receive zero, one or two items; the click listener is attached in every
            // case that reaches this point.
            setItems(tmpRecommendItems)
            setActionListener(recommendClickListener)
        }
    }

    /**
     * Loads the full-screen ad for the given key and shows it as soon as it arrives. It returns
     * early for an empty key or a disabled flag.
     */
    private fun loadAdByKey(adPlacementKey: String) { //加载插屏广告
        if (TextUtils.isEmpty(adPlacementKey)) {
            return
        }
        if (!FeatureFlags.isEnabled(adPlacementKey)) {
            return
        }

        AdManager.getInstance().getFullScreenAdLoader(adPlacementKey)?.also { loader ->
            //设置广告宽高，宽度为屏幕宽度减去边距，高度自适应
            loader.setSize(ScreenUtils.getScreenWidth(App.instance) - ActivityUtils.dp2px(App.instance, 48), -1)
            // If the loader already has an activity, it is kept; this page is set only when none
            // is present.
            if (!loader.hasActivity()) {
                loader.setActivity(this)
            }
            loader.setCallback(object : AdLoadCallback<FullScreenAd> {
                override fun onLoadSuccess(ad: AdResult<FullScreenAd>?) {
                    // An ad that finishes loading after the page has started finishing is not
                    // shown.
                    if (!this@CompleteActivity.isFinishing) {
                        //直接展示广告
                        ad?.get()?.show(this@CompleteActivity)
                    }
                }

                override fun onLoadFailure() {
                }
            })
            loader.load()
        }
    }

    /*************************************PRIVATE-METHOD*************************************/

    /**
     * 设置回退控件的图标
     */
    private fun resolveBackTvIcon() {
        // The 24 dp dimension is converted to whole pixels and used for both the icon's width and
        // its height.
        val size = resources.getDimension(R.dimen.dp_24).toInt()
        val drawable = AppCompatResources.getDrawable(this, R.drawable.black_back)
        drawable?.also {
            // setCompoundDrawablesRelative draws with the drawable's existing bounds, so setBounds
            // has to be called first or the icon gets no size.
            it.setBounds(0,0,size,size)
        }
        binding.tvBack.setCompoundDrawablesRelative(drawable,null, null,null)
    }

    /**
     * 读取Intent中的数据并设置到界面上
     */
    private fun readIntentExtras() {
        // With a null Intent nothing is read, and every field keeps its default, including a NONE
        // recommendType.
        intent?.also {
            val title = it.getStringExtra("title")
            val describe = it.getStringExtra("describe")
            val describeFocus = it.getStringExtra("describe_focus")
            val describe2 = it.getStringExtra("describe2")
            val describeFocus2 = it.getStringExtra("describe_focus2")

            // A missing extra falls back to NONE.
            val typeOrdinal = it.getIntExtra("recommend_type", CompleteRecommendType.NONE.ordinal)

            launchedFromSplash = getIntent().getBooleanExtra("extra_launch_splash", false)

            var content: CharSequence? = describe
            binding.tvBack.text = title
            // The stored ordinal must be a valid index into values(). Recording the type here
            // marks this feature as used for buildRecommendList.
            this.recommendType = CompleteRecommendType.values()[typeOrdinal]
            UsedCompletePageRecordManager.getInstance().record(this.recommendType)
            //根据功能类型确定各广告位key
            resolveFeedPlacementKey()
            resolveFinishStandaloneKey()
            resolveReturnStandaloneKey()
            // If describe is empty, tvContent is not changed and describeFocus is ignored.
            if (!TextUtils.isEmpty(describe)) {
                if (!TextUtils.isEmpty(describeFocus)) {
                    // The focus text is appended after a space and styled over its own characters
                    // only. For example, "Freed" and "200MB" give "Freed 200MB" of length 11, so
                    // both spans cover indices 6 to 11.
                    content = SpannableString("$content $describeFocus")
                    content.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.black_alpha_80)),
                        content.length - describeFocus!!.length,
                        content.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    content.setSpan(
                        AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.sp_16)),
                        content.length - describeFocus.length,
                        content.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
                binding.tvContent.text = content
            }

            // The second line is handled the same way. tvContent2 is made visible only when
            // describe2 is non-empty; otherwise its visibility stays as the layout sets it.
            if (!TextUtils.isEmpty(describe2)) {
                var content2: CharSequence? = describe2
                if (!TextUtils.isEmpty(describeFocus2)) {
                    content2 = SpannableString("$content2 $describeFocus2")
                    content2.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.black_alpha_80)),
                        content2.length - describeFocus2!!.length,
                        content2.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    content2.setSpan(
                        AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.sp_16)),
                        content2.length - describeFocus2.length,
                        content2.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
                binding.tvContent2.visibility = View.VISIBLE
                binding.tvContent2.text = content2
            }

            // logEvent is kept for the visit counter and the popup checks. The open event is
            // tracked once, with the source extra as a property, which may be null.
            logEvent = it.getStringExtra("log_event")
            it.getStringExtra("log_event")?.also { logEvent ->
                val track = EventProperties()
                track.putProperty("source", it.getStringExtra("source"))
                EventTracker.track(logEvent, track.properties)
            }
            // The close event is stored here and tracked in onDestroy.
            closeLogEvent = it.getStringExtra("close_log_event")
        }
    }

    /**
     * Types without a branch, such as NONE, leave the key empty, which turns off the feed ad.
     * MEMORY_ACCELERATE and SUPER_BOOST share the same key.
     */
    private fun resolveFeedPlacementKey() {
        when (recommendType) {
            CompleteRecommendType.WX_CLEAN -> feedPlacementKey = "clean_wechat_feed_native_express"
            CompleteRecommendType.DOU_YIN -> feedPlacementKey = "clean_douying_feed_native_express"
            CompleteRecommendType.KUAI_SHOU -> feedPlacementKey = "clean_kuaishou_feed_native_express"
            CompleteRecommendType.WIFI_ACCELERATE -> feedPlacementKey = "wifi_boost_feed_native_express"
            CompleteRecommendType.COOL_DOWN -> feedPlacementKey = "cool_temperature_feed_native_express"
            CompleteRecommendType.BATTERY_OPTIMIZING -> feedPlacementKey = "battery_opt_feed_native_express"
            CompleteRecommendType.MEMORY_ACCELERATE -> feedPlacementKey = "super_boost_feed_native_express"
            CompleteRecommendType.ANTIVIRUS -> feedPlacementKey = "antivirus_feed_native_express"
            CompleteRecommendType.DUST_CLEAN -> feedPlacementKey = "clean_dust_feed_native_express"
            CompleteRecommendType.ONE_KEY_BOOST -> feedPlacementKey = "onekey_boost_feed_native_express"
            CompleteRecommendType.GARBAGE_CLEAN -> feedPlacementKey = "clean_garbage_feed_native_express"
            CompleteRecommendType.VIDEO_CLEAN -> feedPlacementKey = "clean_video_feed_native_express"
            CompleteRecommendType.POWER_SAVE -> feedPlacementKey = "save_power_feed_native_express"
            CompleteRecommendType.SUPER_BOOST -> feedPlacementKey = "super_boost_feed_native_express"
            CompleteRecommendType.NOTIFICATION_CLEAN -> feedPlacementKey = "clean_notification_feed_native_express"
            CompleteRecommendType.WIFI_CHANNEL -> feedPlacementKey = "wifi_channel_native_express"
            else -> {}
        }
    }

    /**
     * An empty return key, left by unmatched types, makes the back action finish at once with no
     * ad.
     */
    private fun resolveReturnStandaloneKey() {
        when (recommendType) {
            CompleteRecommendType.WX_CLEAN -> returnStandaloneKey = "clean_wechat_return_standalone"
            CompleteRecommendType.DOU_YIN -> returnStandaloneKey = "clean_douyin_return_standalone"
            CompleteRecommendType.KUAI_SHOU -> returnStandaloneKey = "clean_kuaishou_return_standalone"
            CompleteRecommendType.WIFI_ACCELERATE -> returnStandaloneKey = "wifi_boost_return_standalone"
            CompleteRecommendType.COOL_DOWN -> returnStandaloneKey = "cool_temperature_return_standalone"
            CompleteRecommendType.BATTERY_OPTIMIZING -> returnStandaloneKey = "battery_opt_return_standalone"
            CompleteRecommendType.MEMORY_ACCELERATE -> returnStandaloneKey = "super_boost_return_standalone"
            CompleteRecommendType.ANTIVIRUS -> returnStandaloneKey = "antivirus_return_standalone"
            CompleteRecommendType.DUST_CLEAN -> returnStandaloneKey = "clean_dust_return_standalone"
            CompleteRecommendType.ONE_KEY_BOOST -> returnStandaloneKey = "onekey_boost_return_standalone"
            CompleteRecommendType.GARBAGE_CLEAN -> returnStandaloneKey = "clean_garbage_return_standalone"
            CompleteRecommendType.VIDEO_CLEAN -> returnStandaloneKey = "clean_video_return_standalone"
            CompleteRecommendType.POWER_SAVE -> returnStandaloneKey = "save_power_return_standalone"
            CompleteRecommendType.SUPER_BOOST -> returnStandaloneKey = "super_boost_return_standalone"
            CompleteRecommendType.NOTIFICATION_CLEAN -> returnStandaloneKey = "clean_notification_return_standalone"
            CompleteRecommendType.WIFI_CHANNEL -> returnStandaloneKey = "wifi_channel_return_standalone"
            else -> {}
        }
    }

    /**
     * The finish key is read by loadAdByKey in initView; MEMORY_ACCELERATE and SUPER_BOOST map to
     * the same key.
     */
    private fun resolveFinishStandaloneKey() {
        when (recommendType) {
            CompleteRecommendType.WX_CLEAN -> finishStandaloneKey = "clean_wechat_finish_standalone"
            CompleteRecommendType.DOU_YIN -> finishStandaloneKey = "clean_douyin_finish_standalone"
            CompleteRecommendType.KUAI_SHOU -> finishStandaloneKey = "clean_kuaishou_finish_standalone"
            CompleteRecommendType.WIFI_ACCELERATE -> finishStandaloneKey = "wifi_boost_finish_standalone"
            CompleteRecommendType.COOL_DOWN -> finishStandaloneKey = "cool_temperature_finish_standalone"
            CompleteRecommendType.BATTERY_OPTIMIZING -> finishStandaloneKey = "battery_opt_finish_standalone"
            CompleteRecommendType.MEMORY_ACCELERATE -> finishStandaloneKey = "super_boost_finish_standalone"
            CompleteRecommendType.ANTIVIRUS -> finishStandaloneKey = "antivirus_finish_standalone"
            CompleteRecommendType.DUST_CLEAN -> finishStandaloneKey = "clean_dust_finish_standalone"
            CompleteRecommendType.ONE_KEY_BOOST -> finishStandaloneKey = "onekey_boost_finish_standalone"
            CompleteRecommendType.GARBAGE_CLEAN -> finishStandaloneKey = "clean_garbage_finish_standalone"
            CompleteRecommendType.VIDEO_CLEAN -> finishStandaloneKey = "clean_video_finish_standalone"
            CompleteRecommendType.POWER_SAVE -> finishStandaloneKey = "save_power_finish_standalone"
            CompleteRecommendType.SUPER_BOOST -> finishStandaloneKey = "super_boost_finish_standalone"
            CompleteRecommendType.NOTIFICATION_CLEAN -> finishStandaloneKey = "clean_notification_finish_standalone"
            CompleteRecommendType.WIFI_CHANNEL -> finishStandaloneKey = "wifi_channel_finish_standalone"
            else -> {}
        }
    }

    /**
     * 加载原生信息流广告
     */
    private fun loadFeedAd() {
        // Uses the same empty-key and feature-flag gates as loadAdByKey.
        if (TextUtils.isEmpty(feedPlacementKey)) {
            return
        }
        if (!FeatureFlags.isEnabled(feedPlacementKey)) {
            return
        }
        AdManager.getInstance().createNativeLoader(feedPlacementKey)?.also { loader ->
            loader.setSize(ScreenUtils.getScreenWidth(this) - ActivityUtils.dp2px(App.instance, 32), -1)
            // When the user closes the ad, the close extension empties the container and recycles
            // the ad.
            loader.setExtension(UniAdsExtensions.CLOSE_LISTENER, object : UniAdsExtensions.CloseListener {
                override fun onClose(adPlacementKey: String?) {
                    clearAdViews()
                }

                override fun getActivity(): Activity {
                    return this@CompleteActivity
                }
            })
            loader.setCallback(object : AdLoadCallback<AdView> {
                override fun onLoadSuccess(ad: AdResult<AdView>) {
                    // The previous feed ad is cleared first, so a reload started from onAdFailure
                    // replaces the old ad rather than stacking a second one.
                    clearAdViews()
                    nativeAd = ad.get()
                    nativeAd?.also { nativeAd ->
                        nativeAd.registerCallback(object : AdsListener {
                            // A dismissed ad is recycled and the container emptied, leaving
                            // nativeAd null.
                            override fun onAdDismiss(ads: UniAds) {
                                ads.recycle()
                                clearAdViews()
                            }

                            override fun onAdShow(ads: UniAds) {

                            }

                            override fun onAdFailure(ads: UniAds) {
                                //失败时重新加载信息流广告
                                loadFeedAd()
                            }
                        })


                        // The container is emptied again, then the ad view is added at full size
                        // and centered.
                        binding.adContainer.removeAllViews()
                        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                        params.gravity = Gravity.CENTER
                        binding.adContainer.addView(nativeAd.getAdsView(), params)
                    }
                }
                override fun onLoadFailure() {

                }
            })
            loader.load()
        }
    }

    /**
     * 返回时加载独立插屏广告
     */
    private fun loadStandaloneAd() {
        // Every path that has not started finishing ends in finishOrReturnMain: a disabled flag, a
        // null loader, a load failure, a null ad, or dismissal of the shown ad. If the load
        // succeeds while the page is already finishing, nothing more happens here.
        if (FeatureFlags.isEnabled(returnStandaloneKey)) {
            AdManager.getInstance().getFullScreenAdLoader(returnStandaloneKey)?.also { loader ->
                loader.setSize(SystemInfo.getScreenWidth(this) - SystemInfo.dpToPx(this, 32), -1)

                if (!loader.hasActivity()) {
                    loader.setActivity(this)
                }
                loader.setCallback(object : AdLoadCallback<FullScreenAd> {
                    override fun onLoadSuccess(ad: AdResult<FullScreenAd>?) {
                        // The loading dialog is dismissed first, so it never covers the
                        // interstitial.
                        dismissLoadingDialog()
                        if (!isFinishing) {
                            // A success result that holds no ad ends the page just as a failure
                            // does.
                            val adObj: FullScreenAd = ad?.get() ?: return finishOrReturnMain()
                            adObj.registerCallback(object : AdsListener {
                                override fun onAdDismiss(ads: UniAds?) {
                                    ads?.also { it.recycle() }
                                    finishOrReturnMain()
                                }

                                override fun onAdShow(ads: UniAds?) {
                                }

                                override fun onAdFailure(ads: UniAds?) {
                                }
                            })
                            adObj.show(this@CompleteActivity)
                        }
                    }

                    override fun onLoadFailure() {
                        finishOrReturnMain()
                    }
                })
                loader.load()
                // The loading dialog is shown right after the load starts and cannot be cancelled.
                // It stays until the load succeeds, or until onDestroy dismisses it after a
                // failure has finished the page.
                showLoadingDialog()
            } ?: run {
                finishOrReturnMain()
            }
        } else {
           finishOrReturnMain()
        }
    }

    /**
     * 显示等待广告加载弹窗
     */
    private fun showLoadingDialog() {
        // The dialog is built on first use and reused on later back presses.
        if (loadingDialog == null) {
            loadingDialog = AlertDialog.Builder(this, R.style.TransparentAlert)
                .setView(R.layout.dialog_loading)
                .setCancelable(false).create()
        }

        loadingDialog?.also {
            it.show()
        }
    }

    /**
     * 悬浮窗权限弹窗处理
     */
    private fun showCleanPopup() {
        // Applies only to the accelerate finish event and only when floating-window permission is
        // still missing.
        if (logEvent == null)  return
        if ("event_accelerae_finish_page_show" != logEvent) return
        if (!PermissionUtils.hasFloatPermission(this)) {
            val cleanUpCount = App.getPreferences()
                .getInt("module_clean_up_count", 0)
            // The popup appears only for counter values 2, 3 and 4, which initView increments on
            // each counted visit.
            if (cleanUpCount == 2 || cleanUpCount == 3 || cleanUpCount == 4) {

                val dialog = PermissionRequestDialog(this)
                dialog.setOnConfirmListener(View.OnClickListener {
                    // Confirming sets guideShown, so the next onStart goes through tryShowGuide
                    // instead of this popup.
                    guideShown = true
                    PermissionUtils.requestFloatPermission(this)
                    handler?.postDelayed({
                        ApplyPermissionGuideActivity.start(this@CompleteActivity, R.layout.apply_float_permission_guide)
                    }, 300)

                    dialog.dismiss()
                })

                dialog.setOnCancelListener(View.OnClickListener {
                    guideShown = false
                    // Cancelling clears both flags, so onStart shows neither dialog again for this
                    // page instance.
                    canShowPopup = false
                    dialog.dismiss()
                })

                if (ActivityUtils.isActivityAlive(this@CompleteActivity))
                    dialog.show()
            }
        }
    }

    /**
     * Returns true whenever guideShown is set, which keeps onStart from also showing the popup. If
     * the permission is now granted after the accelerate event, nothing is shown; otherwise the
     * reminder dialog is built once and reused.
     */
    private fun tryShowGuide(): Boolean {
        if (guideShown) {
            if (logEvent != null && "event_accelerae_finish_page_show" == logEvent && PermissionUtils.hasFloatPermission(this)) {
            } else {
                if (permissionGuide == null) {
                    val guideDialog = PermissionReminderDialog(this)
                    permissionGuide = guideDialog
                    // Both buttons clear guideShown and canShowPopup, which ends the guide flow;
                    // confirm also restarts the permission request and the guide screen.
                    guideDialog.setOnCancelListener(View.OnClickListener {
                        guideShown = false
                        canShowPopup = false
                        permissionGuide?.dismiss()
                    })
                    guideDialog.setOnConfirmListener(View.OnClickListener {
                        guideShown = false
                        canShowPopup = false
                        showPermissionGuide()
                        permissionGuide?.dismiss()
                    })
                }
                if (ActivityUtils.isActivityAlive(this@CompleteActivity))
                    permissionGuide?.show()
            }
            return true
        }
        return false
    }

    private fun requestAuthorization(code: Int) {
        val dialog = AuthorityDialog(this)
        dialog.setType(2)
        // The choice between opening settings and requesting the permission is fixed when the
        // dialog is built, not when the button is pressed.
        val showSettings = PermissionManager.shouldShowSettings(this@CompleteActivity)
        dialog.setShowSettings(showSettings)
        // Cancel only dismisses the dialog, and the page stays open.
        dialog.setCancelClickListener(DialogDismissListener(dialog))
        dialog.setConfirmClickListener(View.OnClickListener {
            EventTracker.track("authority_dialog_confirm")
            if (showSettings) {
                PermissionManager.openSettings(this@CompleteActivity)
            } else {
                // The feature code is sent as the request code, so onRequestPermissionsResult can
                // launch the same feature.
                PermissionManager.requestStoragePermission(this@CompleteActivity, code)
                PermissionManager.markRequested()
            }
            dialog.dismiss()
        })
        dialog.show()
    }

    private fun checkPermissionAndLaunch(code: Int) {
        // Nothing happens if the activity is no longer available. With storage permission the
        // feature opens at once; otherwise the permission dialog is shown.
        if (SystemInfo.isActivityAvailable(this)) {
            // 已获取权限则直接跳转到对应的清理界面
            if (PermissionManager.hasStoragePermission()) {
                launchFeatureAndFinish(code)
            } else {
                requestAuthorization(code)
            }
        }
    }

    /**
     * Code 5 opens PellaNiaActivity, and 16, 17 and 18 open VideoCleanActivity with that code. Any
     * other code starts nothing, but the page still finishes.
     */
    private fun launchFeatureAndFinish(code: Int) {
        when (code) {
            5 -> PellaNiaActivity.start(this@CompleteActivity, "finish_page")
            17 -> VideoCleanActivity.start(this@CompleteActivity, 17, "finish_page")
            18 -> VideoCleanActivity.start(this@CompleteActivity, 18, "finish_page")
            16 -> VideoCleanActivity.start(this@CompleteActivity, 16, "finish_page")
        }
        finish()
    }

    /*************************************LISTENER*************************************/

    //功能推荐点击回调
    private val recommendClickListener = object : RecommendClickCallback {
        override fun onActionClick(item: RecommendItem?) {
            // A null item is ignored. Each handled click is tracked with source finish_page.
            item ?: return
            val track = EventProperties()
            track.putProperty("source", "finish_page")
            when (item.recommendType) {
                CompleteRecommendType.WX_CLEAN -> {
                    EventTracker.track("event_wechat_clean_click", track.properties)
                    // Features that need storage go through checkPermissionAndLaunch with codes 5,
                    // 17, 18 and 16, which launchFeatureAndFinish maps back to screens.
                    checkPermissionAndLaunch(5)
                }
                CompleteRecommendType.DOU_YIN -> {
                    EventTracker.track("event_douyin_clean_click", track.properties)
                    checkPermissionAndLaunch(17)
                }
                CompleteRecommendType.KUAI_SHOU -> {
                    EventTracker.track("event_kuaishou_clean_click", track.properties)
                    checkPermissionAndLaunch(18)
                }
                CompleteRecommendType.WIFI_ACCELERATE -> {
                    EventTracker.track("event_network_acceleration_click", track.properties)
                    WiFiAccelerateActivity.start(this@CompleteActivity, "finish_page")
                    finish()
                }
                CompleteRecommendType.BATTERY_OPTIMIZING -> {
                    EventTracker.track("event_battery_optimization_click", track.properties)
                    // This is the only branch that starts a feature without finishing the page.
                    BatteryOptimizationActivity.start(this@CompleteActivity, "finish_page")
                }
                CompleteRecommendType.MEMORY_ACCELERATE -> {
                    EventTracker.track("event_powerful_acceleration_click", track.properties)
                    MemoryAccelerateActivity.start(this@CompleteActivity, "finish_page")
                    finish()
                }
                CompleteRecommendType.VIDEO_CLEAN -> {
                    EventTracker.track("event_video_clean_click", track.properties)
                    checkPermissionAndLaunch(16)
                }
                CompleteRecommendType.NOTIFICATION_CLEAN -> {
                    NotificationCleanActivity.start(this@CompleteActivity, "finish_page")
                    EventTracker.track("event_notificationbar_clean_click", track.properties)
                    finish()
                }
                CompleteRecommendType.POWER_SAVE -> {
                    PowerSavingActivity.start(this@CompleteActivity, "finish_page")
                    EventTracker.track("event_phone_battery_saving_click", track.properties)
                    finish()
                }
                else -> return
            }
        }
    }

    private val adViewListener = object :UniAdsExtensions.ScrollableViewListener{
        override fun onScrollableView(adView: View?) {
            // The scrollable view reported by the news ad is kept in adView.
            this@CompleteActivity.adView = adView
        }

    }

    /*************************************SYSTEM-METHOD*************************************/
    override fun onStart() {
        super.onStart()
        // Once canShowPopup is false, neither the reminder nor the popup appears again for this
        // instance.
        if (canShowPopup) {//是否可以展示引导弹窗
            Logger.info("onStart()")
            // The reminder path takes precedence, and the popup is tried only when tryShowGuide
            // returns false.
            if (!tryShowGuide()) {
                showCleanPopup()
            }
        }
    }

    //用户点击回退按钮时
    override fun onBackPressed() {
        // Both the system back key and tvBack come here, and super.onBackPressed is not called, so
        // the page closes only through handleBackAction.
        handleBackAction()
    }

    //Activity销毁
    override fun onDestroy() {
        // The close event is tracked once, when the page is destroyed.
        if (!TextUtils.isEmpty(closeLogEvent)) {
            closeLogEvent?.run {
                EventTracker.track(this)
            }
        }
        // The loading dialog is dismissed before super.onDestroy; the feed ad and the news ad are
        // released after it.
        dismissLoadingDialog()
        super.onDestroy()
        clearAdViews()
        newsAd?.recycle()
        newsAd = null
    }

    //权限申请结果回调
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The outcome is decided by PermissionManager.hasStoragePermission(), not by grantResults. The
        // requestCode is the feature code sent with the request.
        if (PermissionManager.hasStoragePermission()) {
            launchFeatureAndFinish(requestCode)
        } else {
            // When the permission is still missing, the page closes, opening MainActivity first in
            // the splash case, instead of staying open.
            finishOrReturnMain()
        }
    }
}
