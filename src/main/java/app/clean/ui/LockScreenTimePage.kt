/*
 * When the binding is bound, one row is built into llOptions for each entry of OPTIONS, labelled
 * with that option's name. A tap passes that TimeOption to the listener, if one is set, and then
 * dismisses the dialog. With no listener, a tap only closes the dialog, so setListener must come
 * before the user taps.
 */
package app.clean.ui

import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import app.clean.ui.databinding.LockScreenTimeLayoutBinding
import app.clean.ui.databinding.LockTimeItemLayoutBinding
import app.ui.dialog.binding.BindingDialog
import com.base.lib.ui.option.listener.OptionSelectListener
import com.sdandroid.server.ctscard.R

/** The lock-time picker: a row per screen-off time; a tap tells the listener and closes the dialog. */
class LockScreenTimePage(private val context: Context) : BindingDialog<LockScreenTimeLayoutBinding>() {

    /**
     * durationMillis is in milliseconds; for example, 1分钟 is 60_000.
     */
    class TimeOption(val name: String, val durationMillis: Int)

    private var listener: OptionSelectListener<TimeOption>? = null

    fun setListener(listener: OptionSelectListener<TimeOption>) {
        this.listener = listener
    }

    override fun getLayoutId() = R.layout.lock_screen_time_layout

    override fun bindView(binding: LockScreenTimeLayoutBinding) {
        val inflater = LayoutInflater.from(context)
        for (option in OPTIONS) {
            val row: LockTimeItemLayoutBinding =
                DataBindingUtil.inflate(inflater, R.layout.lock_time_item_layout, binding.llOptions, true)
            row.tvName.text = option.name
            row.root.setOnClickListener {
                listener?.onSelect(option)
                dismiss()
            }
        }
    }

    private companion object {
        val OPTIONS = listOf(
            TimeOption("15秒", 15_000), TimeOption("30秒", 30_000), TimeOption("1分钟", 60_000),
            TimeOption("2分钟", 120_000), TimeOption("5分钟", 300_000), TimeOption("10分钟", 600_000)
        )
    }
}
