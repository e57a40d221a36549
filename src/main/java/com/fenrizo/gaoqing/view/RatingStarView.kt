/*
 * Draws five stars in a row, filled fully or by half according to rating, and lets the user set
 * rating by touching or dragging. Each star is rebuilt in the shared starPath, with the empty star
 * drawn first and the fill drawn over it. A partial fill is clipped to the left part of the star.
 * The rating setter clamps the value, redraws and calls the listener.
 */
package com.fenrizo.gaoqing.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.fenrizo.gaoqing.R

import kotlin.math.cos
import kotlin.math.sin

class RatingStarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val starCount = 5

    /**
     * Values are clamped to 0..5, so 7 becomes 5. The listener runs on every set, even when the
     * value has not changed.
     */
    var rating = 0f
        set(value) {
            field = value.coerceIn(0f, starCount.toFloat())
            invalidate()
            onRatingChangedListener?.invoke(field)
        }

    private var starSize = dp2px(30f)
    private var starPadding = dp2px(8f)

    private var starFillColor = Color.parseColor("#FFB800")
    private var starEmptyColor = Color.parseColor("#E0E0E0")
    private var starStrokeColor = Color.WHITE
    private var starStrokeWidth = dp2px(1.2f)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isDither = true
        isFilterBitmap = true
    }

    private val starPath = Path()

    var onRatingChangedListener: ((Float) -> Unit)? = null
    var isIndicator = false

    /**
     * XML attributes override the defaults above. Stroke colour and stroke width have no
     * attribute. Setting rating here runs the setter before any listener can be attached.
     */
    init {
        context.obtainStyledAttributes(attrs, R.styleable.RatingStarView).apply {
            starFillColor = getColor(R.styleable.RatingStarView_starFillColor, starFillColor)
            starEmptyColor = getColor(R.styleable.RatingStarView_starEmptyColor, starEmptyColor)
            starSize = getDimension(R.styleable.RatingStarView_starSize, starSize)
            starPadding = getDimension(R.styleable.RatingStarView_starPadding, starPadding)
            isIndicator = getBoolean(R.styleable.RatingStarView_isIndicator, isIndicator)
            rating = getFloat(R.styleable.RatingStarView_rating, rating)
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The size comes from the star dimensions alone. For example, at density 1 a 30dp star
        // measures 30.5 and an 8dp gap 8.5, giving a width of 5*30.5+4*8.5 = 186.5, truncated to
        // 186.
        val width = (starCount * starSize + (starCount - 1) * starPadding).toInt()
        setMeasuredDimension(width, starSize.toInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        for (i in 0 until starCount) {
            val left = i * (starSize + starPadding)
            drawStar(canvas, left, 0f, starEmptyColor, 1f)

            // Only whole or half fills are drawn. A rating of 2.4 fills stars 0 and 1, and star 2
            // stays empty because 2.4 < 2.5.
            val fillLevel = when {
                rating >= i + 1 -> 1f
                rating >= i + 0.5f -> 0.5f
                else -> 0f
            }

            if (fillLevel > 0f) {
                drawStar(canvas, left, 0f, starFillColor, fillLevel)
            }
        }
    }

    private fun drawStar(canvas: Canvas, left: Float, top: Float, color: Int, fillLevel: Float) {
        // Every star fits in a square of side starSize whose top-left corner is (left, top). The
        // inner points sit at 0.4 of the outer radius.
        val cx = left + starSize / 2
        val cy = top + starSize / 2
        val outerRadius = starSize / 2
        val innerRadius = outerRadius * 0.4f

        starPath.reset()
        for (i in 0 until 5) {
            // The -90 degree offset puts the first outer point straight up, and each next point is
            // 72 degrees further round.
            val outerAngle = Math.toRadians((72.0 * i) - 90)
            // Inner vertex lies halfway between this outer vertex and the next one
            val innerAngle = (outerAngle + Math.toRadians((72.0 * (i + 1)) - 90)) / 2
            val outerX = (cx + outerRadius * cos(outerAngle)).toFloat()
            val outerY = (cy + outerRadius * sin(outerAngle)).toFloat()
            val innerX = (cx + innerRadius * cos(innerAngle)).toFloat()
            val innerY = (cy + innerRadius * sin(innerAngle)).toFloat()

            if (i == 0) starPath.moveTo(outerX, outerY) else starPath.lineTo(outerX, outerY)
            starPath.lineTo(innerX, innerY)
        }
        starPath.close()

        // The clip keeps only the left starSize*fillLevel of the star. save and restore keep the
        // clip from affecting the stars drawn after this one.
        val clip = fillLevel < 1f
        if (clip) {
            canvas.save()
            canvas.clipRect(RectF(left, top, left + starSize * fillLevel, top + starSize))
        }

        // 先画描边
        paint.color = starStrokeColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = starStrokeWidth
        canvas.drawPath(starPath, paint)

        // 再填充
        paint.color = color
        // The fill is drawn after the stroke, so it covers the stroke's inner half.
        paint.style = Paint.Style.FILL
        canvas.drawPath(starPath, paint)

        if (clip) canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // In indicator mode touches are not consumed and rating cannot change.
        if (isIndicator) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // x is divided by the width of one star plus its gap. At 30.5px stars and 8.5px
                // gaps, x = 100 gives about 2.56, which fills two stars and half of the third.
                rating = (event.x / (starSize + starPadding)).coerceIn(0f, starCount.toFloat())
                return true
            }
        }
        // ACTION_UP and other actions go to View's default handling.
        return super.onTouchEvent(event)
    }

    private fun dp2px(dp: Float): Float {
        return dp * resources.displayMetrics.density + 0.5f
    }
}
