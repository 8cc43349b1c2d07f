/*
 * Shows a full-screen guide overlay whose layout the caller picks through an intent extra, and
 * closes its own activity once the overlay goes away. start packs the layout id, and onCreate
 * finishes at once when the id is missing or not positive. GuideDialog inflates the layout, wires
 * its close icon, and fills in a description for two known layouts. It finishes the host activity
 * when it is closed or dismissed.
 */
package com.ralrobex.master.function.clean.accelerate

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sdandroid.server.ctscard.R
import com.torsavio.library.common.utils.ActivityUtils
import modules.base.lib.common.utils.PermissionUtils
import app.ui.dialog.binding.OverlayWindow

// 功能: 权限引导
class ApplyPermissionGuideActivity : AppCompatActivity() {
    private var guideDialog: GuideDialog? = null

    override fun onCreate(saved: Bundle?) {
        // Called before super.onCreate to drop the enter transition, so only the overlay appears.
        overridePendingTransition(0, 0)
        super.onCreate(saved)
        
        val layoutRes = intent.getIntExtra(EXTRA_GUIDE_LAYOUT, 0)
        // An absent extra reads as 0, the getIntExtra default, and so takes the finish branch.
        if (layoutRes > 0) {
            guideDialog = GuideDialog(this, layoutRes)
            guideDialog?.show()
        } else {
            finish()
        }
    }

    class GuideDialog(context: Context, private val layoutRes: Int) : OverlayWindow(context), View.OnClickListener {
        override fun createLayoutParams(): WindowManager.LayoutParams {
            val params = WindowManager.LayoutParams()
            params.gravity = Gravity.BOTTOM
            // The overlay covers the whole screen.
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.format = PixelFormat.TRANSPARENT
            return params
        }

        override fun createView(inflater: LayoutInflater): View {
            val view = inflater.inflate(layoutRes, null)
            // Every layout passed in must contain img_close, or the non-null assertion throws
            // while the view is being created.
            view.findViewById<View>(R.id.img_close)!!.setOnClickListener(this)
            bindDescription(view, layoutRes)
            return view
        }

        override fun show() {
            super.show()
            setKeyFocus(false)
        }

        override fun onClick(v: View) {
            dismissAndFinish()
        }

        private fun bindDescription(view: View, layoutRes: Int) {
            // Only these two layouts get tv_one_des2 filled from PermissionUtils.getDescription,
            // so both must contain that view.
            if (layoutRes == R.layout.apply_open_background_guide || layoutRes == R.layout.apply_float_permission_guide) {
                view.findViewById<TextView>(R.id.tv_one_des2)!!.text = PermissionUtils.getDescription()
            }
        }

        /**
         * Dismissal from any path goes through dismissAndFinish, so the host activity does not
         * stay open without its overlay.
         */
        override fun onDismissed() {
            dismissAndFinish()
            super.onDismissed()
        }

        private fun dismissAndFinish() {
            dismiss()
            // The context is the activity that built the dialog in onCreate, so the cast holds for
            // dialogs created there.
            val activity = getContext() as AppCompatActivity
            if (ActivityUtils.isActivityAlive(activity)) {
                activity.finish()
            }
        }
    }

    companion object {
        // 入参: EXTRA_GUIDE_LAYOUT: 当次权限引导层布局参数
        private const val EXTRA_GUIDE_LAYOUT = "EXTRA_GUIDE_LAYOUT"

        // 功能: 启动权限引导页面
        fun start(ctx: Context, layoutRes: Int) {
            val intent = Intent(ctx, ApplyPermissionGuideActivity::class.java)
            intent.putExtra(EXTRA_GUIDE_LAYOUT, layoutRes)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            ctx.startActivity(intent)
        }
    }
}
