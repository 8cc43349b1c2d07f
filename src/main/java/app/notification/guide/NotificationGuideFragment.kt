/*
 * Runs a notification-access guide page that shows a large running count and opens the system
 * notification-listener settings on a button press, then launches a guide activity. The count
 * starts at a random value, and a self-rescheduling runnable on a main-looper Handler posts a
 * random increment to RxBus every second. The fragment's own RxBus subscription adds each
 * increment to the total and animates the label. initView must run before either runnable, since
 * it creates the handler and random they dereference, and onDestroy removes both callbacks and the
 * subscription.
 */
package app.notification.guide

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.blankj.rxbus.RxBus
import com.ralrobex.master.App
import com.ralrobex.master.function.clean.notification.NotificationAccessGuideActivity
import com.torsavio.library.common.utils.AnimationHelper
import com.sdandroid.server.ctscard.R
import app.clean.ui.databinding.FragmentNotificationGuideBinding
import app.analytics.EventTracker
import app.analytics.EventProperties
import app.library.core.common.base.BaseFragment
import lib.common.core.base.viewmodel.MainViewModel
import java.util.Locale
import java.util.Random

class NotificationGuideFragment() :
    BaseFragment<MainViewModel, FragmentNotificationGuideBinding>() {

    // The source travels in the arguments, so a fragment the system re-creates keeps it.
    constructor(source: String?) : this() {
        arguments = Bundle().apply { putString("source", source) }
    }

    /**
     * Read from the arguments on each access, and null when no bundle or key was set.
     */
    private val source: String?
        get() = arguments?.getString("source")

    private var handler: Handler? = null
    /**
     * Posted 200 ms after the settings screen is opened, so the guide activity is started on top
     * of it.
     */
    private val launchGuideRunnable = object : Runnable {
        override fun run() {
            val intent =
                Intent(App.instance, NotificationAccessGuideActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity!!.startActivity(intent)
        }
    }

    // Posts a random increment every second and reschedules itself
    private val increaseRunnable = object : Runnable {
        override fun run() {
            // Each increment falls in 120 to 319, since nextInt(200) returns 0 to 199.
            RxBus.getDefault().post(120 + random!!.nextInt(200), "granted_increase_num")
            handler!!.postDelayed(this, 1000L)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_notification_guide

    override fun getViewModelClass(): Class<MainViewModel>
        = MainViewModel::class.java

    override fun initView() {
        val properties = EventProperties().apply {
            putProperty("source", source)
        }
        EventTracker.track("event_notificationbar_clean_open_page_show", properties.properties)
        handler = Handler(Looper.getMainLooper())

        // Events that increaseRunnable posts under this tag arrive here on the subscriber.
        RxBus.getDefault().subscribe(this, "granted_increase_num",object : RxBus.Callback<Int>() {
            override fun onEvent(increment: Int) {
                // The total is raised before animating, so after adding 150 to 1291100 the label
                // runs from 1291100 to 1291250 over 500 ms.
                grantedCount += increment
                AnimationHelper.createIntAnimator(
                    0,
                    increment,
                    object : ValueAnimator.AnimatorUpdateListener {
                        override fun onAnimationUpdate(animation: ValueAnimator) {
                            binding.tvNum.text =
                                String.format(
                                    Locale.getDefault(),
                                    "%1\$s",
                                    grantedCount - increment + (animation?.animatedValue as Int),
                                )
                        }
                    },
                )?.setDuration(500L)?.start()
            }
        })

        binding.btnOpenSettings.setOnClickListener { openNotificationSettings() }

        // Set here, before increaseRunnable is first posted, because that runnable dereferences
        // it.
        random = Random()
        // The starting value lies between 1291093 and 1291392.
        grantedCount = (1291093 + random!!.nextInt(300)).toLong()
        binding.tvNum.text = String.format(Locale.getDefault(), "%1\$s", grantedCount)

        // The first tick comes after one second, and each run then schedules the next until
        // onDestroy removes it.
        handler?.postDelayed(increaseRunnable, 1000)
    }

    private var random: Random? = null
    private var grantedCount: Long = 0

    override fun onDestroy() {
        super.onDestroy()
        // Removing both callbacks stops the one-second loop and any pending guide launch once the
        // fragment is destroyed.
        handler?.removeCallbacks(launchGuideRunnable)
        handler?.removeCallbacks(increaseRunnable)
        RxBus.getDefault().unregister(this)
    }

    private fun openNotificationSettings() {
        EventTracker.track("event_notificationbar_clean_open_page_click")
        activity!!.startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
        // The 200 ms delay lets the settings activity start before the guide is launched.
        handler!!.postDelayed(launchGuideRunnable, 200L)
    }
}
