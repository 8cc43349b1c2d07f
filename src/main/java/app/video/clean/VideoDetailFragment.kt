/*
 * Lists the video groups held by VideoCleanViewModel and lets the user toggle single files,
 * keeping each group's chosen flag in step. It hands off to the hosting VideoCleanActivity to run
 * the clean or to close the detail view. newInstance packs the clean type and source into the
 * arguments, and initView reads them back with defaults when either is missing.
 */
package app.video.clean

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.EventTracker
import app.clean.ui.databinding.FragmentVideoDetailBinding
import app.ui.dialog.BackPressHandler
import com.ralrobex.master.function.video.VideoCleanActivity
import com.torsavio.library.function.video.VideoCleanViewModel
import com.sdandroid.server.ctscard.R
import app.ui.adapter.MultiTypeAdapter
import app.common.library.core.listener.ItemClickListener
import app.library.core.common.base.BaseFragment
import com.torsavio.library.common.utils.ActivityUtils
import lib.video.SelectableItem
import lib.video.VideoGroup
import me.drakeet.support.toast.ToastCompat

/**
 * The fragment itself is passed to VideoDetailAdapter as the item click listener, so row taps
 * arrive in onItemClick.
 */
class VideoDetailFragment : BaseFragment<VideoCleanViewModel, FragmentVideoDetailBinding>(), ItemClickListener<SelectableItem>, BackPressHandler {
    private lateinit var mAdapter: MultiTypeAdapter
    private var cleanType = 0
    private lateinit var source: String

    override fun initView() {
        ActivityUtils.fitStatusBar(getBinding().tvTitle)
        ActivityUtils.setStatusBarLightMode(activity!!, true)
        // 17 is the Douyin clean type, used when no type is passed
        cleanType = arguments?.getInt("type") ?: 17
        // The source is only forwarded as a parameter of the click event.
        source = arguments?.getString("source") ?: "feature"
        // The adapter is built from this same list, so adapter positions match the group indices
        // used in onItemClick.
        val items = getViewModel().getVideoGroups()
        mAdapter = MultiTypeAdapter().apply { this.items = items }
        mAdapter.register(VideoGroup::class.java, VideoDetailAdapter(context!!, this))
        getBinding().recycler.run {
            layoutManager = LinearLayoutManager(this@VideoDetailFragment.context!!)
            adapter = mAdapter
        }
        getBinding().btnClean.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Type 17 logs the douyin event, type 16 the video one, any other type (0 included)
                // the kuaishou one.
                val event = if (cleanType == 17) "event_douyin_clean_scan_click" else if (cleanType == 16) "event_video_clean_scan_click" else "event_kuaishou_clean_scan_click"
                EventTracker.track(event, "source", source)
                // Starts the clean only if the view model reports selected files for this type and
                // the host is a live VideoCleanActivity; with nothing selected a short toast is
                // shown instead.
                if (getViewModel().hasSelectedFiles(cleanType)) {
                    val activity = activity
                    if (ActivityUtils.isActivityAlive(activity) && activity is VideoCleanActivity) {
                        activity.startClean()
                    }
                } else {
                    ToastCompat.makeText(context!!, "没有选中文件", Toast.LENGTH_SHORT).show()
                }
            }
        })
        getBinding().ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@VideoDetailFragment.onBackPressed()
            }
        })
    }

    /**
     * Asks a live VideoCleanActivity host to close the detail view and returns false in every
     * case.
     */
    override fun onBackPressed(): Boolean {
        if (ActivityUtils.isActivityAlive(activity)) {
            if (activity!! is VideoCleanActivity) {
                (activity as VideoCleanActivity).closeDetail()
            }
        }
        return false
    }

    override fun onItemClick(item: SelectableItem) {
        item.setChecked(!item.isChecked())
        // The scan does not stop at a match, so every group whose key equals the item's group key
        // is re-evaluated.
        val iterator = getViewModel().getVideoGroups().iterator()
        var i = 0
        while (iterator.hasNext()) {
            val group = iterator.next()
            if (TextUtils.equals(item.getGroupKey(), group.getKey())) {
                // A group is chosen only if all its children are checked. With three children of
                // which two are checked it ends false, and a group with no children stays true.
                group.setChosen(true)
                val childIterator = group.getChildren().iterator()
                while (childIterator.hasNext()) {
                    if (!childIterator.next().isChecked()) {
                        group.setChosen(false)
                        break
                    }
                }
                // The group is passed as payload so the adapter can rebind just that row.
                mAdapter.notifyItemChanged(i, group)
            }
            i++
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_detail
    }

    override fun getViewModelClass(): Class<VideoCleanViewModel> {
        return VideoCleanViewModel::class.java
    }

    companion object {
        fun newInstance(type: Int, source: String): VideoDetailFragment {
            val fragment = VideoDetailFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("source", source)
            fragment.arguments = bundle
            return fragment
        }
    }
}
