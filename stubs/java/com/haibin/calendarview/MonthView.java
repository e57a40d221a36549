// Stand-in for the calendar view library's month page (com.haibin.calendarview.MonthView): a 7 x 6
// grid of one month's days, each cell drawn through the subclass's onDrawSelected/Scheme/Text.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class MonthView extends View {

    /**
     * Always six rows, whatever the month needs; the real library can also show only the rows a
     * month fills.
     */
    private static final int ROWS = 6;

    /**
     * These colors are fixed here; the real library takes them from the CalendarView's XML
     * attributes.
     */
    protected Paint mCurMonthTextPaint = textPaint(0xFF333333);
    protected Paint mOtherMonthTextPaint = textPaint(0xFFC8C8C8);
    protected Paint mSchemeTextPaint = textPaint(0xFF333333);
    protected Paint mSelectTextPaint = textPaint(0xFFFFFFFF);
    protected Paint mCurDayTextPaint = textPaint(0xFF3081FC);
    protected Paint mSelectedPaint = fillPaint(0xFF3081FC);
    protected Paint mSchemePaint = fillPaint(0xFF3081FC);
    protected int mItemWidth;
    protected int mItemHeight;

    CalendarView host;
    Map<String, Calendar> schemes = Collections.emptyMap();
    private final List<Calendar> items = new ArrayList<>();
    private Calendar selected;

    public MonthView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        for (Paint p : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint,
                mSelectTextPaint, mCurDayTextPaint}) {
            p.setTextSize(textSize);
        }
    }

    /** Called once by the CalendarView after construction, to adjust the paints. */
    protected void initPaint() {
    }

    /** Returns whether the scheme is still drawn on the selected cell. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                       boolean isSelected);

    /** Lays out the 42 cells of month (1-based) from the Sunday on or before its first day. */
    void show(int year, int month, Calendar selected) {
        this.selected = selected;
        items.clear();
        java.util.Calendar today = java.util.Calendar.getInstance();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // Weeks always start on Sunday here, while the real library can also start them on Monday
        // or Saturday; a 1st falling on a Wednesday (DAY_OF_WEEK 4) steps back 3 days.
        c.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - c.get(java.util.Calendar.DAY_OF_WEEK));
        for (int i = 0; i < ROWS * 7; i++) {
            Calendar cell = CalendarView.date(c.get(java.util.Calendar.YEAR),
                    c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH), today);
            cell.setCurrentMonth(cell.getYear() == year && cell.getMonth() == month);
            Calendar scheme = schemes.get(cell.toString());
            if (scheme != null) {
                cell.setScheme(scheme.getScheme());
                cell.setSchemeColor(scheme.getSchemeColor());
            }
            items.add(cell);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(rowHeight * ROWS, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mItemWidth = w / 7;
        mItemHeight = h / ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < items.size(); i++) {
            Calendar cell = items.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean hasScheme = schemes.containsKey(cell.toString());
            boolean isSelected = cell.equals(selected);
            boolean drawScheme = hasScheme;
            if (isSelected) {
                drawScheme = onDrawSelected(canvas, cell, x, y, hasScheme) && hasScheme;
            }
            if (drawScheme) {
                if (cell.getSchemeColor() != 0) {
                    mSchemePaint.setColor(cell.getSchemeColor());
                }
                onDrawScheme(canvas, cell, x, y);
            }
            onDrawText(canvas, cell, x, y, hasScheme, isSelected);
        }
    }

    /** A tap on a cell selects its day, moving to its month if it belongs to a neighbour. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0 && mItemHeight > 0) {
            int col = (int) (event.getX() / mItemWidth);
            int row = (int) (event.getY() / mItemHeight);
            if (col >= 0 && col < 7 && row >= 0 && row < ROWS) {
                host.select(items.get(row * 7 + col), true);
            }
        }
        return true;
    }

    private static Paint textPaint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextAlign(Paint.Align.CENTER);
        return p;
    }

    private static Paint fillPaint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(Paint.Style.FILL);
        return p;
    }
}
