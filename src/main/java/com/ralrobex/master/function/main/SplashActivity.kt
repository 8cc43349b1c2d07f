package com.ralrobex.master.function.main

import android.content.Intent
import app.clean.ui.databinding.ActivitySplashBinding
import com.ralrobex.master.App
import com.sdandroid.server.ctscard.R
import com.torsavio.library.common.base.BaseActivity
import i.g.a.d.policy.FeatureFlags
import lib.common.core.base.viewmodel.MainViewModel

/**
 * The launcher. On the first run it opens MainActivity at once, which asks the privacy consent and
 * records splash/has_shown_welcome; once that is agreed, it shows the splash ad (placement
 * splash_express) and then opens MainActivity. Started by [trigger] when the app comes back after a long
 * pause, it shows the ad and closes, back to the page the user left.
 */
class SplashActivity : BaseActivity<MainViewModel, ActivitySplashBinding>() {

    companion object trigger {
        private const val EXTRA_PREVIOUS = "previous_activity"

        /** [previousActivity]: the class names of the pages under it, each followed by ';'. */
        fun show(previousActivity: String) {
            val intent = Intent(App.instance, SplashActivity::class.java)
            intent.putExtra(EXTRA_PREVIOUS, previousActivity)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            App.instance.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_splash

    override fun getViewModelClass() = MainViewModel::class.java

    override fun initView() {
        if (getSharedPreferences("splash", MODE_PRIVATE).getBoolean("has_shown_welcome", false)) {
            FeatureFlags.showAd(this, "splash_express", Runnable { next() })
        } else {
            next()
        }
    }

    private fun next() {
        if (!intent.hasExtra(EXTRA_PREVIOUS)) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }
}
