/*
 * Reuses the floating-window guide's layout and listeners and swaps only its title and content
 * texts. The parent's init has already inflated the view and set it as content, since superclass
 * initialisers run first.
 */
package core.clean.master.function.dialog

import android.content.Context
import android.widget.TextView
import com.sdandroid.server.ctscard.R

/**
 * Shown when the user comes back to the accelerate result page after accepting the floating-window
 * guide while the permission is still off: asks once more.
 */
class ExitGuideDialog(context: Context) : FloatPermissionGuideDialog(context) {
    init {
        view.findViewById<TextView>(R.id.tv_float_guide_title)!!.setText(R.string.float_reminder_title)
        view.findViewById<TextView>(R.id.tv_float_guide_content)!!.setText(R.string.float_reminder_content)
    }
}
