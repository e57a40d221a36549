/*
 * Draws each day cell of a month grid for the calendar library's MonthView. A selected day gets a
 * rounded box centred in its cell, and a day with a scheme gets a small dot near the cell's
 * bottom. The day number is centred with one paint, picked by the day's state. initPaint centres
 * the text of all five paints.
 */
package com.fenrizo.gaoqing.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView

class ScheduleMonthView(context: Context) : MonthView(context) {

    private val selectedRect = RectF()
    private val selectedRadius = dp(6f)
    private val selectedWidth = dp(44f)
    private val selectedHeight = dp(58f)

    private val schemeRadius = dp(2.5f)

    override fun initPaint() {
        listOf(mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mSelectTextPaint, mCurDayTextPaint).forEach { paint ->
            paint.isFakeBoldText = false
            paint.textAlign = Paint.Align.CENTER
        }
    }

    override fun onDrawSelected(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean): Boolean {
        // Centres the 44×58dp box in the cell from the cell's top-left corner (x, y).
        val left = x + (mItemWidth - selectedWidth) / 2f
        val top = y + (mItemHeight.toFloat() - selectedHeight) / 2f
        selectedRect.set(left, top, left + selectedWidth, top + selectedHeight)
        canvas.drawRoundRect(selectedRect, selectedRadius, selectedRadius, mSelectedPaint)
        return false
    }

    override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int) {
        // The dot is centred horizontally, 8dp above the cell's bottom edge.
        canvas.drawCircle(
            x + mItemWidth / 2f,
            y + mItemHeight - dp(8f),
            schemeRadius,
            mSchemePaint
        )
    }

    override fun onDrawText(
        canvas: Canvas,
        calendar: Calendar,
        x: Int,
        y: Int,
        hasScheme: Boolean,
        isSelected: Boolean
    ) {
        // The first matching case wins, so selection outranks today, today outranks a scheme, and
        // so on.
        val paint = when {
            isSelected -> mSelectTextPaint
            calendar.isCurrentDay -> mCurDayTextPaint
            hasScheme -> mSchemeTextPaint
            calendar.isCurrentMonth -> mCurMonthTextPaint
            else -> mOtherMonthTextPaint
        }
        // Subtracting half of ascent+descent puts the glyphs' middle on the cell centre. For
        // example, ascent -30 and descent 8 put the baseline 11px below the centre.
        val baseline = y + mItemHeight / 2f - (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2f
        canvas.drawText(calendar.day.toString(), x + mItemWidth / 2f, baseline, paint)
    }

    private fun dp(value: Float): Float = value * resources.displayMetrics.density
}
