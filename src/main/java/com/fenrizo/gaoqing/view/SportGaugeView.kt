/*
 * Draws a semicircular gauge: a grey half-ring track, a coloured arc whose sweep is proportional
 * to a 0..1 progress value, and a white knob with a coloured outline at the arc's end. setGauge
 * clamps the value, recolours the arc and knob outline, and requests a redraw. onMeasure picks a
 * default size and derives the stroke width from the measured size, which onDraw then reads to
 * size the arc and paints.
 */
package com.fenrizo.gaoqing.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.max

class SportGaugeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private var gaugeProgress = 0f

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#DDDDDD")
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#FFC83F")
    }

    private val knobPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }

    private val knobStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#FFC83F")
    }

    /**
     * Starting value only; each onMeasure pass overwrites it from the measured size.
     */
    private var strokeWidthPx = 10f * density

    fun setGauge(progress: Float, color: Int) {
        // Out-of-range input is clamped, so 1.5 draws the full half circle and -0.2 draws no arc.
        gaugeProgress = progress.coerceIn(0f, 1f)
        progressPaint.color = color
        knobStrokePaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Half-circle arc centred at the bottom edge, inset by half the stroke width
        val radius = (width - strokeWidthPx) / 2f
        val centerX = width / 2f
        val centerY = height - strokeWidthPx / 2f
        val arcRect = RectF(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius
        )
        trackPaint.strokeWidth = strokeWidthPx
        progressPaint.strokeWidth = strokeWidthPx
        knobStrokePaint.strokeWidth = 2f * density
        // Android angles run clockwise from three o'clock, so starting at 180° and sweeping 180°
        // traces the left end over the top to the right end.
        canvas.drawArc(arcRect, 180f, 180f, false, trackPaint)
        val sweep = 180f * gaugeProgress
        canvas.drawArc(arcRect, 180f, sweep, false, progressPaint)

        // Progress 0.5 gives 270°, where cos is 0 and sin is -1, putting the knob at the top of
        // the arc.
        val angle = 180f + sweep
        val rad = Math.toRadians(angle.toDouble())
        val knobX = centerX + radius * kotlin.math.cos(rad).toFloat()
        val knobY = centerY + radius * kotlin.math.sin(rad).toFloat()
        // The knob is 42% of the stroke width, but never smaller than 4 dp.
        val knobRadius = max(strokeWidthPx * 0.42f, 4f * density)
        canvas.drawCircle(knobX, knobY, knobRadius, knobPaint)
        canvas.drawCircle(knobX, knobY, knobRadius, knobStrokePaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = (76 * density).toInt()
        val desiredHeight = (44 * density).toInt()
        val resolvedWidth = View.resolveSize(desiredWidth, widthMeasureSpec)
        val resolvedHeight = View.resolveSize(desiredHeight, heightMeasureSpec)
        setMeasuredDimension(resolvedWidth, resolvedHeight)
        // With the 76x44 dp default at density 1, this gives min(76, 88) * 0.12 = 9.12 px;
        // doubling the height matches a half circle being twice as wide as it is tall.
        strokeWidthPx = (Math.min(resolvedWidth, resolvedHeight * 2) * 0.12f)
    }
}
