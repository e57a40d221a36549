/*
 * Draws a thick, round-capped arc gauge: a grey track with a green progress arc over it.
 */
package com.fenrizo.gaoqing.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class SportArcProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = 0xFFE6EDE8.toInt()
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = 0xFF79DDBD.toInt()
    }

    private val arcBounds = RectF()
    private var strokeWidthPx = dp(10f)

    /**
     * Progress is a fraction clamped to 0..1.
     */
    var progress: Float = 0.72f
        set(value) {
            field = value.coerceIn(0f, 1f)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The arc is fitted to the largest centred square. It is inset by half the stroke plus 2dp
        // so the stroke stays inside the square.
        val size = minOf(width, height).toFloat()
        val inset = strokeWidthPx / 2f + dp(2f)
        arcBounds.set(
            (width - size) / 2f + inset,
            (height - size) / 2f + inset,
            (width + size) / 2f - inset,
            (height + size) / 2f - inset
        )

        trackPaint.strokeWidth = strokeWidthPx
        progressPaint.strokeWidth = strokeWidthPx

        // The arc starts at 140 degrees and sweeps 260, leaving a 100 degree gap centred on the
        // bottom. Progress 0.72 sweeps 187.2 degrees.
        canvas.drawArc(arcBounds, 140f, 260f, false, trackPaint)
        canvas.drawArc(arcBounds, 140f, 260f * progress, false, progressPaint)
    }

    private fun dp(value: Float): Float = value * resources.displayMetrics.density
}
