/*
 * Inflates one guide layout as the dialog's content. The two setters attach the caller's click
 * handlers to its confirm and cancel texts, and subclasses reach the same view to change its
 * texts.
 */
package core.clean.master.function.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.sdandroid.server.ctscard.R
import com.torsavio.library.function.dialog.BaseDialog

/**
 * Offers the floating-window permission on the accelerate result page. The caller decides what
 * confirm and cancel do.
 */
open class FloatPermissionGuideDialog(context: Context) : BaseDialog(context) {
    /**
     * Protected so that subclasses can rewrite its texts. Property initialisers run before init,
     * so the view exists when init sets it as content.
     */
    protected val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_float_guide, null)

    init {
        setContentView(view)
    }

    fun setOnConfirmListener(listener: View.OnClickListener) {
        view.findViewById<View>(R.id.tv_float_guide_confirm)!!.setOnClickListener(listener)
    }

    fun setOnCancelListener(listener: View.OnClickListener) {
        view.findViewById<View>(R.id.tv_float_guide_cancel)!!.setOnClickListener(listener)
    }
}
