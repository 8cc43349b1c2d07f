package com.ralrobex.master.function.clean.notification

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventProperties
import app.analytics.EventTracker
import com.ralrobex.master.function.common.NewRecommandActivity
import com.sdandroid.server.ctscard.R
import com.torsavio.library.function.manager.CompleteRecommendType

/**
 * The notifications collected while the app has notification access; the button cancels them all and
 * opens the result page.
 */
class NotificationCollectFragment() : Fragment(R.layout.notification_collect_layout) {

    // The source travels in the arguments, so a fragment the system re-creates keeps it.
    constructor(source: String?) : this() {
        arguments = Bundle().apply { putString("source", source) }
    }

    private val source: String?
        get() = arguments?.getString("source")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventTracker.track(
            "event_notificationbar_clean_page_show",
            EventProperties().putProperty("source", source).properties
        )
        val adapter = NotificationCollectAdapter()
        view.findViewById<RecyclerView>(R.id.recycler)!!.apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        val count = view.findViewById<TextView>(R.id.tv_count)!!
        val clean = view.findViewById<View>(R.id.btn_clean)!!
        NotificationCollectService.notifications.observe(viewLifecycleOwner) { list ->
            adapter.submit(list)
            count.text = if (list.isEmpty()) getString(R.string.notification_collect_empty)
            else getString(R.string.notification_collect_count, list.size)
            clean.isEnabled = list.isNotEmpty()
        }
        clean.setOnClickListener { cleanAll() }
    }

    private fun cleanAll() {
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
        requireActivity().finish()
    }
}
