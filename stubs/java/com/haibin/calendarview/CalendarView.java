// Stand-in for the calendar view library's widget (com.haibin.calendarview.CalendarView): a week bar
// over one month drawn by the MonthView subclass named in the layout's plain month_view attribute.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

public class CalendarView extends LinearLayout {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final MonthView monthView;
    private Calendar selected;
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarSelectListener calendarSelectListener;

    /** The layout names the month view class, e.g. month_view="com.example.MyMonthView" (no namespace). */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout weekBar = new LinearLayout(context);
        for (String w : WEEK) {
            TextView tv = new TextView(context);
            tv.setText(w);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(0xFF999999);
            weekBar.addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        String name = attrs.getAttributeValue(null, "month_view");
        try {
            monthView = (MonthView) Class.forName(name).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("month_view: " + name, e);
        }
        monthView.host = this;
        monthView.initPaint();
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        java.util.Calendar today = java.util.Calendar.getInstance();
        selected = date(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH), today);
        monthView.show(selected.getYear(), selected.getMonth(), selected);
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
    }

    /** Today's year. */
    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    /** Today's month, 1-based. */
    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    /** Shows the month of that date (month 1-based) and selects the date, as not clicked. */
    public void scrollToCalendar(int year, int month, int day, boolean smooth) {
        // This stub ignores smooth and redraws the new month at once, while the library animates
        // the page change when it is true.
        select(date(year, month, day, java.util.Calendar.getInstance()), false);
    }

    /** Marks the days whose toString() is a key of the map; the values give scheme and colour. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        monthView.schemes = schemeDates;
        monthView.show(selected.getYear(), selected.getMonth(), selected);
    }

    void select(Calendar calendar, boolean isClick) {
        boolean monthChanged = calendar.getYear() != selected.getYear()
                || calendar.getMonth() != selected.getMonth();
        selected = calendar;
        monthView.show(calendar.getYear(), calendar.getMonth(), calendar);
        if (monthChanged && monthChangeListener != null) {
            monthChangeListener.onMonthChange(calendar.getYear(), calendar.getMonth());
        }
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(calendar, isClick);
        }
    }

    static Calendar date(int year, int month, int day, java.util.Calendar today) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        c.setCurrentDay(year == today.get(java.util.Calendar.YEAR)
                && month == today.get(java.util.Calendar.MONTH) + 1
                && day == today.get(java.util.Calendar.DAY_OF_MONTH));
        c.setCurrentMonth(true);
        return c;
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        /**
         * This stub sets no date range, so it never calls this; the library calls it when a chosen
         * date falls outside its range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }
}
