package com.ralrobex.master.function.settings

import android.content.Context
import android.content.Intent
import app.clean.ui.databinding.ActivityAboutLayoutBinding
import com.sdandroid.server.ctscard.R
import com.torsavio.library.common.base.BaseActivity
import lib.common.core.base.viewmodel.MainViewModel

/** The user tab's about page: the app's name and installed version. */
class AboutActivity : BaseActivity<MainViewModel, ActivityAboutLayoutBinding>() {

    class AboutHelper {
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }

    companion object {
        @JvmField
        val launcher = AboutHelper()
    }

    override fun getLayoutId() = R.layout.activity_about_layout

    override fun getViewModelClass() = MainViewModel::class.java

    override fun initView() {
        binding.tvAbout.text = applicationInfo.loadLabel(packageManager).toString() + "\n" +
            getString(R.string.about_version, packageManager.getPackageInfo(packageName, 0).versionName)
    }
}
