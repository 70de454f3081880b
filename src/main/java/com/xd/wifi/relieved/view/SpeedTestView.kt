/*
 * onDraw paints the full translucent track, then a white arc over the same rectangle whose sweep
 * is the speed's share of the dial. setCreditValue stores a new speed and requests a redraw.
 */
package com.xd.wifi.relieved.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.ln
import kotlin.math.min

/**
 * Speed dial: a 240° track whose filled part shows the current speed on a log scale from 0 to
 * 100 MB/s.
 */
class SpeedTestView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val strokeWidth = 12 * resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = this@SpeedTestView.strokeWidth
        color = Color.parseColor("#44FFFFFF")
    }
    private val valuePaint = Paint(trackPaint).apply { color = Color.WHITE }
    private val arcRect = RectF()

    /** Current speed in bytes per second. */
    private var creditValue = 0

    fun setCreditValue(value: Int) {
        creditValue = value
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = strokeWidth / 2
        // Insetting by half the stroke keeps the thick line inside the view bounds.
        arcRect.set(half, half, width - half, height - half)
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint)
        // Negative values count as zero.
        val kb = creditValue.coerceAtLeast(0) / 1024.0
        // ln(1 + x) maps 0 to 0 and MAX_KB to 1. Example: 1024 KB/s gives ln 1025 / ln 102401,
        // about 0.6, so about 144 of the 240 degrees; faster speeds clamp to the full sweep.
        val fraction = min(1.0, ln(1 + kb) / ln(1 + MAX_KB))
        if (fraction > 0) {
            canvas.drawArc(arcRect, START_ANGLE, (SWEEP_ANGLE * fraction).toFloat(), false, valuePaint)
        }
    }

    companion object {
        /**
         * Angles run clockwise from the positive x axis, so the arc starts lower left and its
         * sweep ends lower right at 30 degrees.
         */
        private const val START_ANGLE = 150f
        private const val SWEEP_ANGLE = 240f
        private const val MAX_KB = 100 * 1024.0
    }
}
