/*
 * Runs the scan view: it observes three view-model streams, starts the scan from a resource list
 * of items, and fires a background virus-check request whose result is only logged. Progress text
 * updates on each value; at 100 the host header turns red, the count label reads completed and,
 * after a delay, the result fragment replaces this one. The host activity is checked before each
 * call into it, since it may be gone or finishing by the time a value or the delayed callback
 * arrives.
 */
package com.ralrobex.master.function.antivirus

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Observer
import app.library.core.common.base.BaseFragment
import app.lib.core.function.antivirus.ScanItem
import app.clean.ui.databinding.FragmentAntiVirusLayoutBinding
import app.analytics.EventProperties
import app.analytics.EventTracker
import app.antivirus.result.AntiVirusResultFragment
import app.antivirus.result.VirusCheckRequester
import com.torsavio.library.function.antivirus.AntiVirusManager
import com.torsavio.library.function.antivirus.AntiVirusViewModel
import com.sdandroid.server.ctscard.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AntiVirusFragment : BaseFragment<AntiVirusViewModel, FragmentAntiVirusLayoutBinding>() {

    val TAG = "AntiVirusFragment"

    override fun getLayoutId(): Int {
        return R.layout.fragment_anti_virus_layout
    }


    override fun getViewModelClass(): Class<AntiVirusViewModel> {
        return AntiVirusViewModel::class.java
    }


    override fun initView() {
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.progress.observe(this, Observer {
            it?.let {
                // For example 42 renders as "42%"; %% is a literal percent sign.
                binding.tvProgressValue.text = String.format("%d%%", it)
                if (it == 100 && activity != null && !activity!!.isFinishing && activity is AntiVirusActivity) {
                    (activity as AntiVirusActivity).setHeaderBackground(R.drawable.bg_anti_virus_red)
                    binding.tvAntiVirusCount.text = resources.getString(R.string.completed)

                    // The delay is 0 when the manager reports no virus and 800 ms otherwise, so
                    // the red completed header stays visible briefly before the result appears.
                    binding.root.postDelayed({

                        // Rechecked because the activity can finish or detach during the delay.
                        if (activity != null && !activity!!.isFinishing && activity is AntiVirusActivity) {
                            (activity as AntiVirusActivity).showFragment(
                                AntiVirusResultFragment.newInstance()
                            )
                        }
                    }, if (AntiVirusManager.getInstance().noVirus) 0 else 800)
                }
            }
        })

        viewModel.scanItems.observe(this, Observer {
            it?.let {
                var currentVirusModel: ScanItem? = null
                // When several items are flagged as scanning, the last one in list order wins; if
                // none is, the name label keeps its previous text.
                for (data in it) {
                    if (data.isScanning) {
                        currentVirusModel = data
                    }
                }
                if (currentVirusModel != null) {
                    binding.tvAntiVirusName.text = currentVirusModel.name
                }
            }

        })

        viewModel.virusCount.observe(this, Observer {
            it?.let {
                // This overwrites the label, including the completed text set at 100 if a count
                // arrives afterwards.
                binding.tvAntiVirusCount.text = it.toString()
            }
        })

        // The names of the scan items come from the scan_anti_virus_item array resource.
        viewModel.startScan(R.array.scan_anti_virus_item)

        // GlobalScope ties this request to no lifecycle; any exception is caught and printed, so a
        // failed request leaves the scan unaffected.
        GlobalScope.launch(Dispatchers.Default) {
            try {

                val virusData = VirusCheckRequester.buildVirusCheckRequest()
                Log.i(TAG, "virusData:$virusData")

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        trackScanPageShow()
    }

    private fun trackScanPageShow() {
        // Nothing is tracked when the fragment has no arguments; the host's showFragment normally
        // supplies them.
        arguments?.let { args ->
            val properties = EventProperties()
            properties.putProperty("source", args.getString("source"))
            EventTracker.track("event_antivirus_scan_page_show", properties.properties)
        }
    }

    companion object {
        /**
         * A null bundle leaves arguments null, which lets showFragment fill in the source extra.
         */
        fun create(bundle: Bundle? = null): AntiVirusFragment {
            val fragment = AntiVirusFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
