/*
 * Runs the antivirus scan screen. Once its view is set up, it observes the view model's progress
 * and current app name, then starts the scan with a string array resource. Each progress value
 * moves the progress bar and the percentage label. Reaching 100 shows the completed state and, one
 * second later, opens the result page, finishes the host activity and saves the time and virus
 * count to preferences.
 */
package app.antivirus.result

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import androidx.lifecycle.Observer
import app.clean.ui.databinding.FragmentVirusCleanLayoutBinding
import app.library.core.common.base.BaseFragment
import com.torsavio.library.common.utils.ActivityUtils
import com.torsavio.library.common.utils.PreferenceHelper
import com.ralrobex.master.function.antivirus.AntiVirusActivity
import com.ralrobex.master.function.common.NewRecommandActivity
import com.torsavio.library.function.antivirus.AntiVirusViewModel
import com.torsavio.library.function.manager.CompleteRecommendType
import com.sdandroid.server.ctscard.R

/**
 * The host activity must be an AntiVirusActivity, because initView casts to it to hide the back
 * button.
 */
class AntiVirusFragment : BaseFragment<AntiVirusViewModel, FragmentVirusCleanLayoutBinding>() {

    override fun getViewModelClass(): Class<AntiVirusViewModel> {
        return AntiVirusViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_virus_clean_layout
    }

    override fun initView() {
        // When the fragment has no context, the padding and back-button setup are skipped, but the
        // observers are still registered.
        val context = context
        if (context != null) {
            // The 2 dp padding is converted to pixels for the current screen density.
            binding.progress.setProgressPadding(ActivityUtils.dp2px(context, 2))

            (activity as AntiVirusActivity?)!!.setBackVisible(false)
        }

        observeViewModel()
    }


    override fun onDestroy() {
        super.onDestroy()

    }

    // 观察 ViewModel 的变化
    fun observeViewModel() {
        // Null emissions are ignored, and every other percent updates both the bar and the label.
        viewModel.progress.observe(this, Observer { percent ->
            if (percent != null) {
                binding.progress.setProgress(percent)
                val text = String.format("%d%%", percent)
                val spannableString = SpannableString(text)

                val absoluteSpan = AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.sp_48))
                // The span ends one character short, so only the number grows and the trailing '%'
                // keeps its size. For "57%" it covers "57".
                spannableString.setSpan(absoluteSpan, 0, spannableString.length - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                val progressValue = binding.tvProgressValue
                progressValue.text = spannableString

                // Only exactly 100 counts as complete. At that point the bar and app name are
                // hidden, the label shows the completed string instead of a number, and the result
                // page is posted on the root view to run about 1000 ms later.
                if (percent == 100) {
                    binding.ivStatus.setImageResource(R.drawable.img_virusclean_complete)
                    binding.progress.visibility = View.GONE
                    binding.tvAntiVirusName.visibility = View.GONE
                    binding.tvProgressValue.setText(R.string.completed)
                    // 延迟 1 秒后展示结果页面
                    binding.root.postDelayed(
                        { showResultPage() },
                        1000
                    )
                }
            }
        })

        // Shows the name of the app currently being scanned, as the view model emits it.
        viewModel.scanningAppName.observe(this, Observer {
            val nameView = binding.tvAntiVirusName
            nameView.text = it
        })
        // The scan starts only after both observers are attached, and it passes the array resource
        // the view model scans with.
        viewModel.startScan(R.array.scan_anti_virus_item)
    }

    companion object {
        // 创建 AntiVirusFragment 实例的方法
        fun newInstance(bundle: Bundle? = null): AntiVirusFragment {
            // The optional bundle becomes the arguments. showResultPage reads its "source" string,
            // which is null when no bundle was given.
            return AntiVirusFragment().apply { arguments = bundle }
        }
    }


    // 显示结果页面
    fun showResultPage() {
        // A detached fragment returns here, which also skips the preference writes below.
        val context = context ?: return
        // Opens the result screen with the title, a fixed message, the ANTIVIRUS recommend type,
        // the show and close event keys, and the forwarded launch source.
        NewRecommandActivity.start(
            context,
            context.resources.getString(R.string.anti_virus),
            "您的手机已经很安全了",
            "",
            CompleteRecommendType.ANTIVIRUS,
            "event_antivirus_finish_page_show",
            arguments?.getString("source"),
            "event_antivirus_finish_page_close"
        )

        // 关闭当前Activity
        activity?.finish()
        // Saves the completion time in epoch milliseconds and the final virus count. virusCount
        // must hold a value here, since it is unwrapped with !!.
        PreferenceHelper.run {
            putLong("pre_anti_virus_time", System.currentTimeMillis())
            putInt("pre_anti_virus_count", viewModel.virusCount.value!!)
        }
    }

}
