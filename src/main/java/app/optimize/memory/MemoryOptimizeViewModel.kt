/*
 * Drives an optimize dialog's display state: startOptimize builds one OptimizeStatus, publishes
 * its text through a LiveData, and for type 1 also picks animation resources through
 * animResLiveData. Type 1 counts a random memory-usage figure down, updating the same status
 * object on every frame, and switches to the finish animation and text when the animator ends; any
 * other type only publishes a fixed text. The two event helpers map the same type codes to
 * tracking event names, with an empty name for unknown types.
 */
package app.optimize.memory

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torsavio.library.common.utils.AnimationHelper
import com.sdandroid.server.ctscard.R
import java.util.Random

class MemoryOptimizeViewModel : ViewModel() {

    /**
     * Main-looper handler whose callback declines every message; clearCallbacks empties its queue.
     */
    val handler = Handler(Looper.getMainLooper(), NoOpHandlerCallback)

    val animResLiveData = MutableLiveData<Int>()

    private val optimizeLiveData = MutableLiveData<OptimizeStatus>()

    fun getOptimizeStatus(): LiveData<OptimizeStatus> {
        return optimizeLiveData
    }

    fun clearCallbacks() {
        handler.removeCallbacksAndMessages(null)
    }

    // Type 1 is the memory optimization, type 2 the uninstall leftovers.
    fun getShowEvent(type: Int): String {
        return when (type) {
            1 -> "event_accelerae_auto_dialog_show"
            2 -> "event_uninstall_app_dialog_show"
            else -> ""
        }
    }

    fun getCloseEvent(type: Int): String {
        return when (type) {
            1 -> "event_accelerae_auto_dialog_close"
            2 -> "event_uninstall_app_dialog_close"
            else -> ""
        }
    }

    fun startOptimize(context: Context, type: Int) {
        var animDuration: Int

        val resources = context.resources
        // Gives a duration of 2000 to 3999 ms.
        animDuration = Random().nextInt(2000) + 2000

        val status = OptimizeStatus()
        val rand = Random()

        when (type) {
            1 -> {
                // Usage is 70 to 89 and speedUp 15 to 34, so the count ends between 36 and 74; for
                // example 80 with speedUp 20 counts down to 60.
                val usage = rand.nextInt(20) + 70
                status.primaryText = resources.getString(R.string.memory_usage, usage, "%")
                status.secondaryText = resources.getString(R.string.optimizing)
                animResLiveData.value = R.raw.memory_optimize

                val speedUp = rand.nextInt(20) + 15
                val animator = AnimationHelper.createIntAnimator(usage, usage - speedUp, ValueAnimator.AnimatorUpdateListener { valueAnimator ->
                    val value = valueAnimator.animatedValue as Int
                    status.primaryText = resources.getString(R.string.memory_usage, value, "%")
                    // The same status instance is reassigned each frame, so observers always
                    // receive one shared mutable object.
                    optimizeLiveData.value = status
                })!!
                animator.duration = animDuration.toLong()
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        animResLiveData.value = R.raw.optimize_finish
                        status.primaryText = resources.getString(R.string.speed_upped, speedUp, "%")
                        status.secondaryText = resources.getString(R.string.fast_as_lightning)
                        optimizeLiveData.value = status
                    }
                })
                animator.start()
            }

            else -> {
                status.primaryText = "检测到软件有卸载残留垃圾"
            }
        }
        // Publishes the starting text at once, before the first animation frame for type 1.
        optimizeLiveData.value = status
    }

    class OptimizeStatus {
        var primaryText: String? = null
        var secondaryText: String? = null
    }

    internal object NoOpHandlerCallback : Handler.Callback {
        override fun handleMessage(message: Message): Boolean {
            return false
        }
    }
}
