package com.ralrobex.master.function.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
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
        val list = LinearLayout(this)
        list.orientation = LinearLayout.VERTICAL
        list.addView(row(R.string.settings_permissions) {
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
        })
        list.addView(row(R.string.settings_privacy) {
            AlertDialog.Builder(this).setTitle(R.string.privacy_title).setMessage(R.string.privacy_message)
                .setPositiveButton(android.R.string.ok, null).show()
        })
        (binding.root as ViewGroup).addView(list)
    }

    private fun row(text: Int, onClick: () -> Unit): TextView {
        val row = TextView(this)
        row.setText(text)
        row.textSize = 16f
        val padding = (16 * resources.displayMetrics.density).toInt()
        row.setPadding(padding, padding, padding, padding)
        row.setOnClickListener { onClick() }
        return row
    }
}
