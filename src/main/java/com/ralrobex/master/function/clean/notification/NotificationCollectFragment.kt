/*
 * Tracks the page show, shows the service's live list of notifications with a count, and turns the
 * clean button on only when there is something to clean. Clean cancels everything through the
 * service, opens the result page with the cancelled count and the source, then finishes the host
 * activity.
 */
package com.ralrobex.master.function.clean.notification

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.EventProperties
import app.analytics.EventTracker
import app.clean.ui.databinding.FragmentNotificationCollectBinding
import app.library.core.common.base.BaseFragment
import com.ralrobex.master.function.common.NewRecommandActivity
import com.sdandroid.server.ctscard.R
import com.torsavio.library.function.manager.CompleteRecommendType
import lib.common.core.base.viewmodel.MainViewModel

/**
 * The notifications collected while the app has notification access; the button cancels them all and
 * opens the result page.
 */
class NotificationCollectFragment() : BaseFragment<MainViewModel, FragmentNotificationCollectBinding>() {

    // The source travels in the arguments, so a fragment the system re-creates keeps it.
    constructor(source: String?) : this() {
        // A null source is stored and read back as null.
        arguments = Bundle().apply { putString("source", source) }
    }

    /**
     * Read from the arguments each time, so it also holds after the system re-creates the
     * fragment.
     */
    private val source: String?
        get() = arguments?.getString("source")

    override fun getLayoutId() = R.layout.fragment_notification_collect

    override fun getViewModelClass() = MainViewModel::class.java

    override fun initView() {
        // initView runs on every view creation, so the show event can be tracked again when the
        // view is rebuilt.
        EventTracker.track(
            "event_notificationbar_clean_page_show",
            EventProperties().putProperty("source", source).properties
        )
        val adapter = NotificationCollectAdapter()
        binding.recycler.layoutManager = LinearLayoutManager(context)
        binding.recycler.adapter = adapter
        // Bound to the view's lifecycle, so no update touches a destroyed view; the current list
        // arrives as soon as the observer is added.
        NotificationCollectService.notifications.observe(viewLifecycleOwner) { list ->
            adapter.submit(list)
            binding.tvCount.text = if (list.isEmpty()) getString(R.string.notification_collect_empty)
            else getString(R.string.notification_collect_count, list.size)
            // An empty list disables the button, so cleanAll only runs with something listed.
            binding.btnClean.isEnabled = list.isNotEmpty()
        }
        binding.btnClean.setOnClickListener { cleanAll() }
    }

    private fun cleanAll() {
        // Returns 0 when no listener is connected, and the result page then shows a count of 0.
        val cleaned = NotificationCollectService.clean()
        NewRecommandActivity.start(
            requireContext(),
            getString(R.string.notification_clean_title),
            getString(R.string.notification_clean_finish_desc),
            getString(R.string.notification_collect_count, cleaned),
            CompleteRecommendType.NOTIFICATION_CLEAN,
            "event_notificationbar_clean_finish_page_show",
            source,
            "event_notificationbar_clean_finish_page_close"
        )
        // Finishes the host after opening the result page, so back doesn't return here.
        requireActivity().finish()
    }
}
