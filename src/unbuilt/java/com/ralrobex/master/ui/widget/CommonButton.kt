/*
 * Draws a button with its own rounded GradientDrawable background, styled from XML attributes, and
 * animates it on touch. The constructor runs initAttrs, which reads the colors, angle, radius and
 * ripple flag into fields and configures the drawable. applyBackground then installs that drawable
 * as the view background. Touch down, up and cancel start short animators that change the scale
 * and blend the fill between its solid and alternate colors, or between the start and end gradient
 * lists. When enabled, a looping Lottie ripple is drawn over the button in onDraw, and it is
 * released on detach and rebuilt on attach.
 */
package com.ralrobex.master.ui.widget

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatButton
import com.ralrobex.master.R.styleable
import com.kwad.sdk.R
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import kotlin.math.min

class CommonButton @JvmOverloads constructor(
    cxt: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.buttonStyle
) : AppCompatButton(cxt, attrs, defStyleAttr) {

    /**
     * This is set only when the ripple attribute is enabled. It is null between detach and the
     * next attach.
     */
    private var rippleDrawable: LottieDrawable? = null
    /**
     * This records the attribute so that onAttachedToWindow can rebuild the ripple after a detach.
     */
    private var rippleEnabled = false
    private var backgroundDrawable: GradientDrawable = GradientDrawable()

    /**
     * This is nulled on detach. Without an evaluator, interpolateColors returns at once and the
     * touch animations only scale.
     */
    private var colorEvaluator: ArgbEvaluator? = ArgbEvaluator()

    /**
     * The value 0 means unset here, so a fully transparent black color cannot be used as a solid
     * color.
     */
    @ColorInt
    private var solidColor: Int = 0

    @ColorInt
    private var altColor: Int = 0

    /**
     * These are filled from three attribute indices in the order the TypedArray reports them. They
     * stay paired index by index with endColors.
     */
    @ColorInt
    private val startColors = mutableListOf<Int>()

    @ColorInt
    private val endColors = mutableListOf<Int>()
    /**
     * Each animator is built on first use and reused after that. Both are nulled on detach.
     */
    private var pressAnimator: ValueAnimator? = null
    private var releaseAnimator: ValueAnimator? = null

    init {
        initAttrs(cxt, attrs)
        applyBackground()
    }

    /**
     * With progress 0.5 and reverse false, each color lands halfway from solid to alt. Reverse
     * swaps the endpoints so the release runs from the pressed colors back to the rest colors.
     */
    private fun interpolateColors(progress: Float, reverse: Boolean) {
        val evaluator = colorEvaluator ?: return

        // The solid/alt blend takes priority, but only if both values are nonzero. The gradient
        // branch is reached only when one of them is unset.
        if (altColor != 0 && solidColor != 0) {
            val resolvedColor = if (reverse) {
                evaluator.evaluate(progress, altColor, solidColor) as Int
            } else {
                evaluator.evaluate(progress, solidColor, altColor) as Int
            }
            backgroundDrawable.setColor(resolvedColor)
            invalidate()
            return
        }

        if (startColors.isNotEmpty() && endColors.isNotEmpty()) {
            // Lists of unequal length are cut to the shorter one. For example, three start colors
            // and two end colors give two blended stops.
            val steps = min(startColors.size, endColors.size)
            // A gradient needs at least two stops, so a single pair is left unchanged.
            if (steps < 2) return
            val colors = mutableListOf<Int>()

            for (index in 0 until steps) {
                val color = if (reverse) {
                    evaluator.evaluate(progress, endColors[index], startColors[index]) as Int
                } else {
                    evaluator.evaluate(progress, startColors[index], endColors[index]) as Int
                }
                colors.add(color)
            }
            backgroundDrawable.colors = colors.toIntArray()
            invalidate()
        }
    }

    /**
     * Only the eight multiples of 45 from 0 to 315 are mapped. Any other value, such as 30, falls
     * back to LEFT_RIGHT.
     */
    private fun angleToOrientation(angle: Int): GradientDrawable.Orientation {
        return when (angle) {
            0 -> GradientDrawable.Orientation.LEFT_RIGHT
            45 -> GradientDrawable.Orientation.BL_TR
            90 -> GradientDrawable.Orientation.BOTTOM_TOP
            135 -> GradientDrawable.Orientation.BR_TL
            180 -> GradientDrawable.Orientation.RIGHT_LEFT
            225 -> GradientDrawable.Orientation.TR_BL
            270 -> GradientDrawable.Orientation.TOP_BOTTOM
            315 -> GradientDrawable.Orientation.TL_BR
            else -> GradientDrawable.Orientation.LEFT_RIGHT
        }
    }

    private fun initAttrs(cxt: Context, attrs: AttributeSet?) {
        val typedArray = cxt.obtainStyledAttributes(attrs, styleable.CommonButton)
        try {
            // This default is overridden only if index 10 is present.
            var radius = resources.getDimension(com.sdandroid.server.ctscard.R.dimen.dp_24)
            // This returns a pair of the ripple flag and the gradient angle. Attributes that are
            // absent from XML keep their defaults: ripple on, and angle -1 meaning not set.
            val angle = (0 until typedArray.indexCount).asSequence().map {
                typedArray.getIndex(it)
            }.let {
                var enableRipple = true
                var gradientAngle = -1
                it.forEach { index: Int ->
                    // Indices into styleable.CommonButton
                    when (index) {
                        0 -> {
                            gradientAngle = typedArray.getInteger(index, 0)
                        }

                        1 -> {
                            startColors += typedArray.getColor(index, Color.WHITE)
                        }

                        2 -> {
                            solidColor = typedArray.getColor(index, Color.TRANSPARENT)
                        }

                        3 -> {
                            startColors += typedArray.getColor(index, Color.WHITE)
                        }

                        4 -> {
                            startColors += typedArray.getColor(index, Color.WHITE)
                        }

                        5 -> {
                            endColors += typedArray.getColor(index, Color.WHITE)
                        }

                        6 -> {
                            altColor = typedArray.getColor(index, Color.TRANSPARENT)
                        }

                        7 -> {
                            endColors += typedArray.getColor(index, Color.WHITE)
                        }

                        8 -> {
                            endColors += typedArray.getColor(index, Color.WHITE)
                        }

                        9 -> {
                            enableRipple = typedArray.getBoolean(index, true)
                        }

                        10 -> {
                            radius = typedArray.getDimension(index, radius)
                        }
                    }
                }
                enableRipple to gradientAngle
            }
            // With no angle attribute the gradient runs from top to bottom. An angle such as 90 is
            // mapped by angleToOrientation.
            if (angle.second < 0) {
                backgroundDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
            } else {
                backgroundDrawable.orientation = angleToOrientation(angle.second)
            }
            backgroundDrawable.cornerRadius = radius
            // A nonzero solid color wins. Otherwise two or more start colors make a gradient, one
            // start color becomes a flat fill, and none falls back to the resource color.
            if (solidColor == 0) {
                if (startColors.size >= 2) {
                    backgroundDrawable.colors = startColors.toIntArray()
                } else if (startColors.size == 1) {
                    backgroundDrawable.setColor(startColors[0])
                } else {
                    backgroundDrawable.setColor(resources.getColor(com.sdandroid.server.ctscard.R.color.color_2C5CFF))
                }
            } else {
                backgroundDrawable.setColor(solidColor)
            }
            rippleEnabled = angle.first
            if (angle.first) {
                setupRippleAnimation()
            }
        } finally {
            // The TypedArray is recycled in finally, so it is returned even if reading an
            // attribute throws.
            typedArray.recycle()
        }
    }

    private fun applyBackground() {
        backgroundDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        background = backgroundDrawable
    }

    /**
     * setRepeatCount(-1) makes the ripple loop. The composition is loaded from the asset
     * asynchronously, so nothing is drawn until the listener sets it and starts playback. Each
     * animation frame invalidates the view so onDraw repaints the ripple.
     */
    private fun setupRippleAnimation() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        rippleDrawable = LottieDrawable()
        rippleDrawable?.let { drawable ->
            drawable.setRepeatCount(-1)
            LottieCompositionFactory.fromAsset(context, "anim/btn_ripple.json").addListener { composition: LottieComposition ->
                drawable.setComposition(composition)
                drawable.playAnimation()
            }
            drawable.addAnimatorUpdateListener { animation: ValueAnimator? ->
                invalidate()
            }
        }
    }

    /**
     * The update listener maps progress 0 to scale 1 and progress 1 to about 0.9. Calling start on
     * the cached animator replays it from progress 0.
     */
    private fun startPressAnimation() {
        if (pressAnimator == null) {
            pressAnimator = ObjectAnimator.ofFloat(0f, 1f)
            pressAnimator?.let {
                it.duration = 120
                it.addUpdateListener { animation ->
                    val progress = animation.animatedValue as Float
                    val scale = 1f - 0.100000024f * progress
                    scaleX = scale
                    scaleY = scale
                    interpolateColors(progress, false)
                }
            }
        }
        pressAnimator?.start()
    }

    /**
     * This mirrors the press animation: scale rises from 0.9 back to about 1.0, and
     * interpolateColors runs in reverse.
     */
    private fun startReleaseAnimation() {
        if (releaseAnimator == null) {
            releaseAnimator = ObjectAnimator.ofFloat(0f, 1f)
            releaseAnimator?.let {
                it.duration = 120
                it.addUpdateListener { animation ->
                    val progress = animation.animatedValue as Float
                    val scale = 0.9f + 0.100000024f * progress
                    scaleX = scale
                    scaleY = scale
                    interpolateColors(progress, true)
                }
            }
        }
        releaseAnimator?.start()
    }

    /**
     * The evaluator and the ripple released in onDetachedFromWindow are made again when the view
     * is attached once more.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (colorEvaluator == null) colorEvaluator = ArgbEvaluator()
        if (rippleEnabled && rippleDrawable == null) setupRippleAnimation()
    }

    /**
     * The ripple and both animators are released here. The animators are rebuilt on the next touch
     * because they are null, the evaluator and the ripple on the next attach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        rippleDrawable?.cancelAnimation()
        rippleDrawable?.clearComposition()
        rippleDrawable = null
        releaseAnimator?.removeAllUpdateListeners()
        pressAnimator?.removeAllUpdateListeners()
        colorEvaluator = null
        releaseAnimator = null
        pressAnimator = null
        colorEvaluator = null
    }

    /**
     * The ripple is drawn after the button's own content, so it appears on top of the text.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas?.let {
            rippleDrawable?.run {
                if (bounds.width() > 0) {
                    // The ripple is scaled so that its bounds width matches the canvas width. The
                    // inner check repeats the outer one, so the division is never by zero.
                    setScale(it.width.toFloat() / (if (bounds.width() > 0) bounds.width() else it.width))
                }
                // save and restore keep the translation from affecting anything drawn later on
                // this canvas.
                it.save()
                // Center the ripple over the button
                it.translate(-(bounds.width() - it.width) / 2f,
                    (it.height - bounds.height()) / 2f)
                draw(it)
                it.restore()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The background bounds are kept in step with the measured size after every measure pass.
        backgroundDrawable.setBounds(0, 0, width, height)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (it.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    startPressAnimation()
                }

                MotionEvent.ACTION_UP -> {
                    startReleaseAnimation()
                }

                // A cancelled gesture also restores the scale and colors, so the button does not
                // stay shrunk.
                MotionEvent.ACTION_CANCEL -> {
                    startReleaseAnimation()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * This replaces any gradient with a flat fill. A later press animation may overwrite it, since
     * interpolateColors writes the colors again.
     */
    fun setBgColor(@ColorInt color: Int) {
        backgroundDrawable.setColor(color)
        invalidate()
    }

    /**
     * This sets the gradient stops directly and does not change startColors or endColors, which
     * the touch animations still blend.
     */
    fun setBgColors(@ColorInt colors: IntArray) {
        backgroundDrawable.colors = colors
        invalidate()
    }

    fun setBgOrientation(orientation: GradientDrawable.Orientation) {
        backgroundDrawable.orientation = orientation
        invalidate()
    }

    /**
     * This changes only the drawable. It does not change the radius read from the attributes.
     */
    fun setRadiusSize(radius: Float) {
        backgroundDrawable.cornerRadius = radius
        invalidate()
    }
}
