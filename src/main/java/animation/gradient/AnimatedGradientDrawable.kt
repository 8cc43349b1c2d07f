/*
 * Animates a two-colour top-to-bottom gradient background between three colour pairs held as
 * resources. Each public animate call does nothing when state already equals its target. Otherwise
 * it cancels any running animator, records the new state and starts a one-second ArgbEvaluator
 * transition that writes into the gradient frame by frame. The state field decides where
 * animateToDefault starts from, so the calls form a small state machine: START, WARNING after
 * animateToOrange, and WARNING_BEFORE after animateToWarning.
 */
package animation.gradient

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import com.sdandroid.server.ctscard.R
import com.ralrobex.master.App

/**
 * <pre>
 * desc   : 渐变过渡背景
 * </pre>
 */
class AnimatedGradientDrawable(context: Context) : GradientDrawable() {

    /**
     * Holds only the latest transition; cancelAnimator stops and clears it before a new one
     * starts, so two animators never write colours in the same frame.
     */
    private var animator: ValueAnimator? = null
    private var normalColors: IntArray
    private var orangeColors: IntArray
    private var state = START

    // Animates the colours from fromColors to toColors
    private fun createColorAnimator(
        toColors: IntArray,
        fromColors: IntArray
    ): ValueAnimator {
        val evaluator = ArgbEvaluator()
        val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                if (animation != null) {
                    // The fraction runs from 0 to 1 over 1000 ms. At 0 each slot equals fromColors
                    // and at 1 it equals toColors; index 0 is the top colour and index 1 the
                    // bottom, since orientation is TOP_BOTTOM.
                    val fraction = animation.animatedValue as Float
                    val newColor = IntArray(2)
                    newColor[0] = evaluator.evaluate(
                        fraction,
                        fromColors[0],
                        toColors[0]
                    ) as Int
                    newColor[1] = evaluator.evaluate(
                        fraction,
                        fromColors[1],
                        toColors[1]
                    ) as Int
                    // A fresh array is assigned on every frame through the GradientDrawable colors
                    // setter, which replaces the gradient's colours.
                    colors = newColor
                }
            }
        })
        return animator
    }

    private fun cancelAnimator() {
        animator?.let {
            it.cancel()
            it.removeAllUpdateListeners()
            it.removeAllListeners()
            animator = null
        }
    }

    fun animateToDefault() {
        if (state == START) {
            return
        }

        if (animator != null) {
            cancelAnimator()
        }
        var fromColors = intArrayOf(
            App.instance.resources.getColor(R.color.speed_three_top),
            App.instance.resources.getColor(R.color.speed_three_bottom)
        )

        // After animateToWarning the drawable ends on the speed_three pair, which is also the
        // default starting point here; only from WARNING does it start from the orange pair
        // instead.
        if (state == WARNING) {
            fromColors = orangeColors
        }

        animator = createColorAnimator(
            normalColors,
            fromColors
        )
        animator!!.start()

        state = START
    }

    fun animateToOrange() {
        if (state == WARNING) {
            return
        }
        if (animator != null) {
            cancelAnimator()
        }
        state = WARNING
        // Always starts from normalColors, whatever the previous state was.
        animator = createColorAnimator(orangeColors, normalColors)
        animator!!.start()
    }

    fun animateToWarning(context: Context) {
        if (state == WARNING_BEFORE) {
            return
        }
        val toColors = intArrayOf(
            context.resources.getColor(R.color.speed_three_top),
            context.resources.getColor(R.color.speed_three_bottom)
        )
        if (animator != null) {
            cancelAnimator()
        }
        state = WARNING_BEFORE
        animator = createColorAnimator(
            toColors,
            orangeColors
        )
        animator!!.start()
    }

    companion object {
        const val START = 0
        const val WARNING = 1
        const val WARNING_BEFORE = 2
    }

    /**
     * Both pairs must be assigned here because the properties have no initializer; the drawable
     * starts out showing normalColors in state START.
     */
    init {
        orientation = Orientation.TOP_BOTTOM
        normalColors = intArrayOf(
            context.resources.getColor(R.color.speed_one_top),
            context.resources.getColor(R.color.speed_one_bottom)
        )
        orangeColors = intArrayOf(
            context.resources.getColor(R.color.speed_two_top),
            context.resources.getColor(R.color.speed_two_bottom)
        )
        colors = normalColors
    }
}
