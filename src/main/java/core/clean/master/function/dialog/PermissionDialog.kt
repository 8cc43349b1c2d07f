/*
 * Inflates the permission prompt through data binding and fills it through setters. setType picks
 * the explanation text, setShowSettings picks the confirm label, and the listener setters give the
 * buttons their actions. Until the setters run, the texts are those of the layout, so callers set
 * the type and the label before showing the dialog.
 */
package core.clean.master.function.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import app.clean.ui.databinding.DialogOpenPermBinding
import com.sdandroid.server.ctscard.R
import com.torsavio.library.function.dialog.BaseDialog

/**
 * Asks for the permission a feature needs: type 1 for the Wi-Fi scan, any other type for the
 * other features. The caller decides what confirm does; with showSettings (the permission was
 * refused before, so only the settings can grant it) confirm reads "go to settings".
 */
class PermissionDialog(context: Context) : BaseDialog(context) {
    private val binding: DialogOpenPermBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_open_perm, null, false)

    init {
        setContentView(binding.root)
    }

    fun setType(type: Int) {
        // Only type 1 picks the Wi-Fi text; 0, 2 and every other value get the feature text.
        binding.tvPermissionContent.setText(
            if (type == 1) R.string.permission_content_wifi else R.string.permission_content_feature
        )
    }

    fun setShowSettings(showSettings: Boolean) {
        // false gives the allow label, for a request that has not yet been refused.
        binding.tvPermissionConfirm.setText(
            if (showSettings) R.string.permission_go_settings else R.string.permission_allow
        )
    }

    fun setCancelClickListener(listener: View.OnClickListener) {
        binding.tvPermissionCancel.setOnClickListener(listener)
    }

    fun setConfirmClickListener(listener: View.OnClickListener) {
        binding.tvPermissionConfirm.setOnClickListener(listener)
    }
}
