package com.ralrobex.master.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.max
import kotlin.math.min

/**
 * A round progress view: a groove ring, and inside it, narrower by the progress padding on each
 * side, an arc from the top, clockwise, for the progress (0..100).
 */
class RingProgressView @JvmOverloads constructor(
    cxt: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(cxt, attrs, defStyleAttr) {

    private var current = 0
    private var ringPadding = 0

    private val grooveWidth = 12 * resources.displayMetrics.density
    private val groovePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = grooveWidth
        color = Color.parseColor("#E0E0E0")
    }
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#2C5CFF")
    }
    private val oval = RectF()

    /** Sets the progress in percent; values outside 0..100 are clamped. */
    fun setProgress(progress: Int) {
        current = progress.coerceIn(0, 100)
        invalidate()
    }

    /** Sets the gap, in pixels, between the groove's edges and the progress arc. */
    fun setProgressPadding(padding: Int) {
        ringPadding = padding
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = grooveWidth / 2
        val size = min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom)
        val left = paddingLeft + (width - paddingLeft - paddingRight - size) / 2f
        val top = paddingTop + (height - paddingTop - paddingBottom - size) / 2f
        oval.set(left + half, top + half, left + size - half, top + size - half)
        canvas.drawArc(oval, 0f, 360f, false, groovePaint)
        arcPaint.strokeWidth = max(1f, grooveWidth - 2 * ringPadding)
        canvas.drawArc(oval, -90f, 360f * current / 100, false, arcPaint)
    }
}
