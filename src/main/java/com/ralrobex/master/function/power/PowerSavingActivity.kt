package com.ralrobex.master.function.power

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.clean.ui.BatteryOptimizeFragment
import app.clean.ui.PowerSaveFragment
import app.clean.ui.databinding.ActivityFragmentContainerBinding
import app.ui.dialog.BackPressHandler
import com.sdandroid.server.ctscard.R
import com.torsavio.library.common.base.BaseActivity
import lib.common.core.base.viewmodel.MainViewModel

/** The power-saving screen: the settings page (PowerSaveFragment), then its optimizing step (BatteryOptimizeFragment). */
class PowerSavingActivity : BaseActivity<MainViewModel, ActivityFragmentContainerBinding>() {

    companion object {
        fun start(context: Context, source: String = "home") {
            context.startActivity(Intent(context, PowerSavingActivity::class.java).putExtra("source", source))
        }
    }

    private val source get() = intent.getStringExtra("source") ?: "home"

    override fun getLayoutId() = R.layout.activity_fragment_container

    override fun getViewModelClass() = MainViewModel::class.java

    override fun initView() {
        // A recreated screen keeps the page the fragment manager restored.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
            show(PowerSaveFragment.newInstance(source))
        }
    }

    /** Goes on from the settings page to the optimizing step. */
    fun showOptimizeFragment() {
        show(BatteryOptimizeFragment.newInstance(source))
    }

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss()
    }

    /** The page on show takes Back first: the settings page asks whether to stop, the optimizing step keeps it. */
    override fun onBackPressed() {
        val page = supportFragmentManager.findFragmentById(R.id.fl_container)
        if (page is BackPressHandler && page.onBackPressed()) return
        super.onBackPressed()
    }
}
