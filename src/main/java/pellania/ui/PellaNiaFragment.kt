/*
 * Shows a scan-and-clean screen for chat-app junk files, driven by PellaNiaViewModel's LiveData.
 * initView sets up the title bar, a two-column item grid and the clean button, then
 * observeViewModel attaches observers for the item list, scanning file name, selected size and
 * total size before it starts the scan. The first selected-size update reveals the bottom panel
 * and clears pre-selected files in most types. If that first size is zero, the screen finishes
 * itself; otherwise the user picks items and taps clean. Tapping clean plays the entry animation,
 * loads an ad and runs viewModel.clean, whose callback opens the result page and finishes the host
 * activity.
 */
package pellania.ui

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.EventTracker
import app.analytics.EventProperties
import app.library.core.common.base.BaseFragment
import app.clean.ui.databinding.FragmentWxCleanLayoutBinding
import app.ui.adapter.MultiTypeAdapter
import app.common.library.core.listener.ItemClickListener
import app.ui.recycler.SpaceItemDecoration
import com.torsavio.library.common.utils.ActivityUtils
import app.utils.FormatUtils
import app.pellania.model.PellaNiaItem
import app.pellania.model.PellaNiaViewModel
import com.ralrobex.master.function.ads.OriginalAdOwner
import com.ralrobex.master.function.clean.wechat.PellaNiaActivity
import com.ralrobex.master.function.common.NewRecommandActivity
import com.torsavio.library.common.utils.AnimationHelper
import com.torsavio.library.function.clean.PellaNiaManager
import com.sdandroid.server.ctscard.R
import me.drakeet.support.toast.ToastCompat

class PellaNiaFragment : BaseFragment<PellaNiaViewModel, FragmentWxCleanLayoutBinding>(),
    ItemClickListener<PellaNiaItem> {

    companion object {

        /**
         * Packs the source tag into the arguments under "source", where initView reads it back.
         */
        fun newInstance(source: String): PellaNiaFragment {
            return PellaNiaFragment().apply {
                arguments = Bundle().apply {
                    putString("source", source)
                }
            }
        }

    }

    /**
     * Set in initView before anything reads it; it is "feature" when the arguments are missing or
     * have no "source" entry.
     */
    lateinit var source: String

    private lateinit var mAdapter: MultiTypeAdapter
    private val adOwner = OriginalAdOwner()


    override fun getViewModelClass(): Class<PellaNiaViewModel> {
        return PellaNiaViewModel::class.java
    }

    override fun initView() {
        ActivityUtils.fitStatusBar(binding.inTitleLayout.root)
        source  = arguments?.getString("source", "feature") ?: "feature"
        binding.inTitleLayout.ivBack.setOnClickListener {
            if (ActivityUtils.isActivityAlive(activity)) {
                // The back tap is forwarded only when the host is a PellaNiaActivity; otherwise it
                // does nothing.
                if (activity!! is PellaNiaActivity) {
                    (activity as PellaNiaActivity).onBackClick()
                }
            }
        }

        mAdapter = MultiTypeAdapter()

        // The binder gets this fragment as its click listener, so taps on a grid cell reach
        // onItemClick and then viewModel.selectItem.
        mAdapter.register(
            PellaNiaItem::class.java,
            PellaNiaItemBinder(context!!, this)
        )
        binding.recycler.layoutManager = GridLayoutManager(context, 2)
        // Adds a 1 dp divider in the gray_line colour between grid cells.
        binding.recycler.addItemDecoration(
            SpaceItemDecoration(
                ActivityUtils.dp2px(context!!, 1), context!!.resources.getColor(
                    R.color.gray_line
                )
            )
        )
        binding.recycler.adapter = mAdapter
        binding.inTitleLayout.tvTitle.text = getString(R.string.wechat_clean_title)
        binding.tvClean.setOnClickListener {
            EventTracker.track("event_wechat_clean_scan_click")
            // A null or zero selected size shows a toast and stops, so clean and its animation
            // never run with nothing ticked.
            if (viewModel.getSelectedSize().value == null || viewModel.getSelectedSize().value == 0L) {
                ToastCompat.makeText(context!!, "尚未选中垃圾", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            playEntryAnimation()
            // The callback reads the selected size when cleaning finishes and passes its formatted
            // text to the result page. It skips the page and finish if the activity is no longer
            // alive.
            viewModel.clean {
                if (ActivityUtils.isActivityAlive(activity)) {
                    val folderSizeStr = FormatUtils.formatSize(viewModel.getSelectedSize().value!!, false)

                    NewRecommandActivity.start(activity!!,
                        "微信专清","本次清理微信",folderSizeStr,
                        logEvent = "event_wechat_clean_finish_page_show")
                    activity!!.finish()
                }
            }
        }

        // Starts GONE so the first selected-size update can detect that the panel has not been
        // revealed yet.
        binding.bottomParent.visibility = View.GONE

        // The animation starts as soon as the view is set up, before any scan result arrives.
        binding.lottieAnim.playAnimation()
        observeViewModel()

        source.let {
            EventTracker.track("event_wechat_clean_page_show", "source", it)
        }
    }

    /**
     * 入口动画
     * 1. 圈大小动画 => 根布局宽度
     * 2. 收起底部面板
     * 3. 数字放大 24sp => 48sp
     */
    private fun playEntryAnimation() {
        // Grows the animation view from its current height to the root width, setting width and
        // height to the same value so it stays square. The alive and isAdded check skips frames
        // that arrive after the fragment has left its activity.
        AnimationHelper.createIntAnimator(
            binding.lottieAnim.height,
            binding.root.width
        ) {
            if (ActivityUtils.isActivityAlive(activity) && isAdded) {
                binding.lottieAnim.layoutParams = binding.lottieAnim.layoutParams.apply {
                    width = it.animatedValue as Int
                    height = it.animatedValue as Int
                }
            }
        }?.apply {
            duration = 1000
            start()
        }
        // Restores full opacity, because showBottomPanel faded this view to 0.
        binding.lottieAnim.alpha = 1f
        binding.lottieAnim.playAnimation()

        // 收起底部面板
        binding.bottomParent.animate()
            .translationY(ActivityUtils.dp2px(context!!, 300).toFloat())
            .alpha(0f)
            .setDuration(1000)
            .start()

        AnimationHelper.createFloatAnimator(24F, 48F) {
            if (ActivityUtils.isActivityAlive(activity) && isAdded) {
                binding.tvNumber.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    it.animatedValue as Float
                )
            }
        }?.apply {
            duration = 1000
            start()
        }

        binding.tvScanFile.visibility = View.VISIBLE

        // Ties the ad owner to the fragment's lifecycle before the ad is requested.
        lifecycle.addObserver(adOwner)
        // 微信专清广告位id
        binding.adContainer.post {
            // Posted to the container's queue, so it runs on a later main-thread turn. The ad
            // width is 90% of the screen width, for example 1080 px gives 972.0, cut to 972.
            val width = resources.displayMetrics.widthPixels * 0.9
            adOwner.showAd("clean_wechat_feed_native_express", binding.adContainer, width.toInt())
        }
    }

    private fun observeViewModel() {
        viewModel.getItemList().observe(this, Observer {
            // An empty list is ignored, so the grid keeps whatever it showed before.
            if (it.isNotEmpty()) {
                mAdapter.setItems(it)
                mAdapter.notifyDataSetChanged()
            }
        })

        viewModel.getScanningFile().observe(this, Observer {
            binding.tvScanFile.text = it
        })

        viewModel.getSelectedSize().observe(this, Observer {
            val folderSizeStr = FormatUtils.formatSize(it, false)
            binding.tvClean.text = resources.getString(R.string.wechat_clean_text, folderSizeStr!!)
            // Only the scan's first size runs the rest; a later one follows the user's ticks (and a 0
            // then is no "already clean"), so only the text follows it.
            if (binding.bottomParent.visibility == View.VISIBLE) return@Observer
            showBottomPanel()

            // 优化：把初始已经选中的选项去除，不能默认把文件删除掉
            for (type in 0x101..0x111) {
                PellaNiaManager.getInstance()
                    .getFileList(type)?.apply {
                        if (isNotEmpty() && type != PellaNiaManager.TYPE_CACHE && type != PellaNiaManager.TYPE_MINI_PROGRAM && type != PellaNiaManager.TYPE_SNS && type != PellaNiaManager.TYPE_LOG) {
                            forEach {
                                it.setSelected(false)
                            }
                        }
                    }
            }
            // A zero first size means nothing needs cleaning. After 1200 ms it logs "clean", opens
            // the result page, marks the data cleaned and finishes, but only if the activity is
            // still alive.
            if (it == 0L) {
                binding.tvClean.postDelayed(Runnable {
                    if (ActivityUtils.isActivityAlive(activity)) {
                        EventTracker.track("event_wechat_clean_scan_result", EventProperties().apply {
                            putProperty("status", "clean")
                        }.getProperties())
                        NewRecommandActivity.start(activity!!,
                            "微信专清","微信已清理干净", " ")
                        viewModel.markCleaned()
                        activity!!.finish()
                    }

                }, 1200)
            } else {
                // A non-zero first size is logged as "need", and the screen waits for the user to
                // tap clean.
                EventTracker.track("event_wechat_clean_scan_result", EventProperties().apply {
                    putProperty("status", "need")
                }.getProperties())
            }
        })

        viewModel.getTotalSize().observe(this, Observer {
            // Null totals are skipped. splitSize returns the number at index 0 and the unit at
            // index 1, which fill the two text views.
            it?.let {
                val folderSizeStr = FormatUtils.splitSize(it, false)
                binding.tvNumber.text = folderSizeStr[0]
                binding.tvUnit.text = folderSizeStr[1]
            }
        })

        // All observers are attached before the scan starts.
        EventTracker.track("event_wechat_clean_scan")
        viewModel.startScan()
    }

    private fun showBottomPanel() {
        // The selected-size observer calls this on its first update only; this guard makes the reveal
        // run only once. It works because the panel starts GONE in initView and is set VISIBLE
        // below.
        if (binding.bottomParent.visibility == View.VISIBLE) {
            return
        }

        // Stops the animation from repeating after the scan.
        binding.lottieAnim.repeatCount = 0

        // Places the panel 300 dp down at zero opacity, so it slides up and fades in over 1000 ms.
        binding.bottomParent.alpha = 0f
        binding.bottomParent.translationY = ActivityUtils.dp2px(context!!, 300).toFloat()
        binding.bottomParent.animate()
            .translationY(0f)
            .alpha(1f)
            .setDuration(1000)
            .start()

        binding.layoutHeader.animate()
            .alpha(1f)
            .setDuration(1000)
            .start()

        binding.lottieAnim.animate()
            .alpha(0f)
            .setDuration(1000)
            .start()

        // Set visible at once while still transparent, so the fade-in shows. This also makes later
        // selected-size updates skip the reveal.
        binding.bottomParent.visibility = View.VISIBLE
        binding.tvScanFile.visibility = View.GONE

        // Shrinks the animation view to the root height minus 550 dp. For example, if the root is
        // 2000 px and dp2px gives 1650 for 550 dp, the target is 350 px.
        val targetHeight = binding.root.height - ActivityUtils.dp2px(context!!, 550)
        AnimationHelper.createIntAnimator(
            binding.lottieAnim.height,
            targetHeight
        ) {
            if (ActivityUtils.isActivityAlive(activity) && isAdded) {
                binding.lottieAnim.layoutParams = binding.lottieAnim.layoutParams.apply {
                    width = it.animatedValue as Int
                    height = it.animatedValue as Int
                }
            }
        }?.apply {
            duration = 1000
            start()
        }

        // Reverses the entry animation's text change, bringing the number from 48 sp back to 24
        // sp.
        AnimationHelper.createFloatAnimator(48F, 24F) {
            if (ActivityUtils.isActivityAlive(activity) && isAdded) {
                binding.tvNumber.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    it.animatedValue as Float
                )
            }
        }?.apply {
            duration = 1000
            start()
        }
    }

    /**
     * Receives taps from PellaNiaItemBinder. Selection state and the selected-size update are left
     * to the view model.
     */
    override fun onItemClick(t: PellaNiaItem) {
        viewModel.selectItem(t)
    }

    /**
     * Only calls the superclass; the fragment adds no cleanup of its own.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Layout inflated into FragmentWxCleanLayoutBinding.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_wx_clean_layout
    }
}
