package core.clean.master.function.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.sdandroid.server.ctscard.R
import com.torsavio.library.function.dialog.BaseDialog

/**
 * Asks for the permission a feature needs: type 1 for the Wi-Fi scan, any other type for the
 * other features. The caller decides what confirm does; with showSettings (the permission was
 * refused before, so only the settings can grant it) confirm reads "go to settings".
 */
class PermissionDialog(context: Context) : BaseDialog(context) {
    private val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null)

    init {
        setContentView(view)
    }

    fun setType(type: Int) {
        view.findViewById<TextView>(R.id.tv_permission_content)!!.setText(
            if (type == 1) R.string.permission_content_wifi else R.string.permission_content_feature
        )
    }

    fun setShowSettings(showSettings: Boolean) {
        view.findViewById<TextView>(R.id.tv_permission_confirm)!!.setText(
            if (showSettings) R.string.permission_go_settings else R.string.permission_allow
        )
    }

    fun setCancelClickListener(listener: View.OnClickListener) {
        view.findViewById<View>(R.id.tv_permission_cancel)!!.setOnClickListener(listener)
    }

    fun setConfirmClickListener(listener: View.OnClickListener) {
        view.findViewById<View>(R.id.tv_permission_confirm)!!.setOnClickListener(listener)
    }
}
