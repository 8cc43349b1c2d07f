package com.ralrobex.master.function.exit

import android.app.Activity
import android.content.Intent
import app.clean.ui.databinding.ActivityAppExitAdBinding
import com.sdandroid.server.ctscard.R
import com.torsavio.library.common.base.BaseActivity
import i.g.a.d.policy.FeatureFlags
import lib.common.core.base.viewmodel.MainViewModel

/** Opened as MainActivity exits: shows the exit ad (placement app_exit_standalone), then closes. */
class AppExitAdActivity : BaseActivity<MainViewModel, ActivityAppExitAdBinding>() {

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AppExitAdActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_app_exit_ad

    override fun getViewModelClass() = MainViewModel::class.java

    override fun initView() {
        FeatureFlags.showAd(this, "app_exit_standalone", Runnable { finish() })
    }
}
