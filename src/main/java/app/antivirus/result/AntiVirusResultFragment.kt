/*
 * Shows the outcome of an antivirus scan held in the shared AntiVirusViewModel. initView fills a
 * two-column grid from problemList, writes a headline with the problem count enlarged, and reports
 * the result to EventTracker. When the list is empty, showCompletePage runs as well: it opens the
 * completion screen, finishes the host activity and saves the scan time and virusCount to
 * preferences. The scan button hands control back to the hosting AntiVirusActivity, which is asked
 * to show a fresh AntiVirusFragment.
 */
package app.antivirus.result

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import androidx.recyclerview.widget.GridLayoutManager
import app.clean.ui.databinding.FragmentVirusResultLayoutBinding
import app.analytics.EventTracker
import app.analytics.EventProperties
import app.library.core.common.base.BaseFragment
import com.torsavio.library.common.utils.PreferenceHelper
import app.library.core.function.model.ResultItem
import com.ralrobex.master.function.antivirus.AntiVirusActivity
import com.ralrobex.master.function.common.NewRecommandActivity
import com.torsavio.library.function.antivirus.AntiVirusViewModel
import com.torsavio.library.function.manager.CompleteRecommendType
import com.sdandroid.server.ctscard.R

class AntiVirusResultFragment :
    BaseFragment<AntiVirusViewModel, FragmentVirusResultLayoutBinding>() {

    /**
     * Created in initView only when a context is available, and released in onDestroyView.
     */
    private var resultAdapter: ResultAdapter? = null

    override fun getViewModelClass(): Class<AntiVirusViewModel>
        = AntiVirusViewModel::class.java

    override fun getLayoutId(): Int = R.layout.fragment_virus_result_layout

    override fun initView() {
        val context = context
        if (context != null) {
            resultAdapter = ResultAdapter(context)
            binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
            binding.recyclerView.adapter = resultAdapter

            // problemList is read once here, and the screen does not observe later changes to it.
            val problems = viewModel.problemList.value
            val items = buildItems(problems)
            resultAdapter?.setItems(items)

            val virusCount = problems!!.size.toString()
            val content = resources.getString(R.string.find_serious_problem, virusCount)
            // indexOf finds the first place the count digits appear in the formatted text, and the
            // span then covers virusCount.length characters from there, so for 12 problems two
            // characters are enlarged.
            val startIndex = content.indexOf(virusCount)
            val spannableString = SpannableString(content)
            val textSize = resources.getDimensionPixelSize(R.dimen.sp_40)
            // Enlarge the problem count inside the message
            spannableString.setSpan(
                AbsoluteSizeSpan(textSize),
                startIndex,
                startIndex + virusCount.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            binding.tvAntiVirusCount.text = spannableString

            // The grid and headline above are still filled before the empty case switches to the
            // completion screen.
            if (problems.isEmpty()) {
                showCompletePage()
            }
        }

        // The cast requires the fragment to be hosted by AntiVirusActivity, which gets the scan
        // header background back and is asked to show a new scan.
        binding.btnScan.setOnClickListener {
            (activity as AntiVirusActivity).apply {
                setHeaderBackground(R.drawable.bg_anti_virus)
                showFragment(AntiVirusFragment.newInstance())
            }
            EventTracker.track("event_antivirus_scan_click")
        }

        // Runs whether or not a context was available above.
        reportScanResult()
    }

    /**
     * Maps each problem title to a grid item, and a null list yields an empty list.
     */
    private fun buildItems(problems: List<String>?): List<ResultItem> {
        val items = mutableListOf<ResultItem>()
        problems?.forEachIndexed { index, title ->
            val icon = if (index == 0) R.drawable.ic_private_gray else R.drawable.ic_internet_gray
            items += ResultItem(icon, title)
        }
        return items
    }

    private fun showCompletePage() {
        val context = context ?: return
        NewRecommandActivity.start(
            context,
            context.resources.getString(R.string.anti_virus),
            "您的手机已经很安全了",
            "",
            CompleteRecommendType.ANTIVIRUS,
            "event_antivirus_finish_page_show",
            arguments?.getString("source"),
            "event_antivirus_finish_page_close",
            false
        )
        // The host activity is finished right after the completion screen is launched.
        activity?.finish()
        PreferenceHelper.putLong("pre_anti_virus_time", System.currentTimeMillis())
        // virusCount is a separate LiveData from problemList, so the stored count comes from it
        // rather than from the list size.
        val lastScanProblemCount = viewModel.virusCount.value!!
        PreferenceHelper.putInt("pre_anti_virus_count", lastScanProblemCount.toInt())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        resultAdapter?.release()
    }

    private fun reportScanResult() {
        val problemCount = viewModel.problemList.value!!.size
        val eventProperties =
            EventProperties().apply {
                // Any non-zero count is tagged "need", and zero is tagged "status-clean".
                putProperty("source", if (problemCount > 0) "need" else "status-clean")
            }

        EventTracker.track("event_antivirus_scan_result", eventProperties.properties)
    }

    companion object {
        /**
         * The bundle becomes the arguments, so a "source" string in it is passed on to the
         * completion screen.
         */
        fun newInstance(bundle: Bundle? = null) =
            AntiVirusResultFragment().apply {
                arguments = bundle
            }
    }
}
