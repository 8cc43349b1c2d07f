package com.ralrobex.master.function.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.clean.ui.databinding.ActivityFragmentContainerBinding
import app.ui.dialog.BackPressHandler
import app.video.clean.VideoCleanFragment
import app.video.clean.VideoDetailFragment
import com.sdandroid.server.ctscard.R
import com.torsavio.library.common.base.BaseActivity
import com.torsavio.library.function.video.VideoCleanViewModel

/**
 * The video clean of one source type (16 all short-video apps, 17 Douyin, 18 Kuaishou): it scans the
 * storage, shows the files to choose (VideoDetailFragment), then cleans them (VideoCleanFragment).
 */
class VideoCleanActivity : BaseActivity<VideoCleanViewModel, ActivityFragmentContainerBinding>() {

    companion object {
        fun start(context: Context, type: Int, source: String) {
            val intent = Intent(context, VideoCleanActivity::class.java).putExtra("type", type).putExtra("source", source)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val type get() = intent.getIntExtra("type", 16)
    private val source get() = intent.getStringExtra("source") ?: "feature"

    override fun getLayoutId() = R.layout.activity_fragment_container

    override fun getViewModelClass() = VideoCleanViewModel::class.java

    override fun initView() {
        // A recreated screen keeps the page the fragment manager restored.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
            viewModel.getScanResult().observe(this) { show(VideoDetailFragment.newInstance(type, source)) }
            viewModel.startScan(type)
        }
    }

    /** Goes on from the chosen files to their clean. */
    fun startClean() {
        show(VideoCleanFragment.Companion.newInstance(type, source))
    }

    /** Leaves the screen from the file list. */
    fun closeDetail() {
        finish()
    }

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        val page = supportFragmentManager.findFragmentById(R.id.fl_container)
        if (page is BackPressHandler && page.onBackPressed()) return
        super.onBackPressed()
    }
}
