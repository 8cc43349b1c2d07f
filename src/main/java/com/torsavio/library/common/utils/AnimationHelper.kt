/*
 * Builds ValueAnimators between two ints or two floats that feed every frame to the caller's
 * update listener, and runs one-off work after a view's next layout. The create methods leave the
 * duration and the start to the caller. animateFloat sets the duration, hooks an end callback and
 * starts the animator itself. doOnLayout hooks a layout listener that unhooks itself on its first
 * call.
 */
package com.torsavio.library.common.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import core.library.common.util.helper.AnimationEndCallback

/** Value animators from one number to another, each reporting its frames to a listener. */
object AnimationHelper {

    /** Not started; the caller sets the duration and starts it. */
    @JvmStatic
    fun createIntAnimator(from: Int, to: Int, listener: ValueAnimator.AnimatorUpdateListener): ValueAnimator =
        ValueAnimator.ofInt(from, to).apply { addUpdateListener(listener) }

    /** Not started; the caller sets the duration and starts it. */
    @JvmStatic
    fun createFloatAnimator(from: Float, to: Float, listener: ValueAnimator.AnimatorUpdateListener): ValueAnimator =
        ValueAnimator.ofFloat(from, to).apply { addUpdateListener(listener) }

    /** Runs from [from] to [to] over [duration] ms at once, and tells [end] when it ends. */
    @JvmStatic
    fun animateFloat(
        from: Float,
        to: Float,
        duration: Long,
        listener: ValueAnimator.AnimatorUpdateListener,
        end: AnimationEndCallback
    ) {
        val animator = createFloatAnimator(from, to, listener)
        animator.duration = duration
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // AnimatorListenerAdapter also reaches onAnimationEnd when the animator is
                // cancelled, so [end] hears of a cancelled run as well as a finished one.
                end.onAnimationEnd(animation)
            }
        })
        animator.start()
    }

    /** Runs [action] once, after the next layout of [view]. */
    @JvmStatic
    fun doOnLayout(view: View, action: Runnable) {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // The listener is removed before [action] runs, so a layout that the action itself
                // causes does not run it again.
                v.removeOnLayoutChangeListener(this)
                action.run()
            }
        })
    }
}
