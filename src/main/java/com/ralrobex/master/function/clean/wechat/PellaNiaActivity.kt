/*
 * Starts the screen with a source extra and, on a fresh start only, puts PellaNiaFragment into the
 * container with that source; back from the title bar finishes it.
 */
package com.ralrobex.master.function.clean.wechat

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.clean.ui.databinding.ActivityFragmentContainerBinding
import app.pellania.model.PellaNiaViewModel
import com.sdandroid.server.ctscard.R
import com.torsavio.library.common.base.BaseActivity
import pellania.ui.PellaNiaFragment

/** The WeChat clean screen: it holds PellaNiaFragment. */
class PellaNiaActivity : BaseActivity<PellaNiaViewModel, ActivityFragmentContainerBinding>() {

    companion object {
        fun start(context: Context, source: String) {
            // The fragment reads this extra as its source.
            val intent = Intent(context, PellaNiaActivity::class.java).putExtra("source", source)
            // A context that is not an activity needs NEW_TASK, else startActivity throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_fragment_container

    override fun getViewModelClass() = PellaNiaViewModel::class.java

    override fun initView() {
        // A recreated screen keeps the page the fragment manager restored.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
            // A missing source becomes "feature".
            val fragment = PellaNiaFragment.newInstance(intent.getStringExtra("source") ?: "feature")
            // commitAllowingStateLoss doesn't throw if the state was already saved, but the
            // transaction can then be lost.
            supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss()
        }
    }

    /** The title bar's back. */
    fun onBackClick() {
        finish()
    }
}
