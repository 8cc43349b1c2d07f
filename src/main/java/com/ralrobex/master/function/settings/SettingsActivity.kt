package com.ralrobex.master.function.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import app.clean.ui.databinding.ActivitySettingsBinding
import com.sdandroid.server.ctscard.R
import com.torsavio.library.common.base.BaseActivity
import lib.common.core.base.viewmodel.MainViewModel

/** The user tab's settings: the app's permission page of the system settings, and the privacy terms agreed at the start. */
class SettingsActivity : BaseActivity<MainViewModel, ActivitySettingsBinding>() {

    class SettingsHelper {
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingsActivity::class.java))
        }
    }

    companion object {
        @JvmField
        val launcher = SettingsHelper()
    }

    override fun getLayoutId() = R.layout.activity_settings

    override fun getViewModelClass() = MainViewModel::class.java

    override fun initView() {
        binding.tvPermissions.setOnClickListener {
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
        }
        binding.tvPrivacy.setOnClickListener {
            AlertDialog.Builder(this).setTitle(R.string.privacy_title).setMessage(R.string.privacy_message)
                .setPositiveButton(android.R.string.ok, null).show()
        }
    }
}
