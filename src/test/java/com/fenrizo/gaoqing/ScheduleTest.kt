package com.fenrizo.gaoqing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenrizo.gaoqing.ui.main.activity.MainActivity
import com.haibin.calendarview.CalendarView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp-xhdpi")
class ScheduleTest {

    private fun openSchedule(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        (activity.findViewById<ViewGroup>(R.id.bottomTab)).getChildAt(1).performClick()
        idle()
        return activity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun title(a: MainActivity) = a.findViewById<TextView>(R.id.tvMonthTitle).text.toString()

    private fun plans(a: MainActivity): List<String> {
        val list = a.findViewById<LinearLayout>(R.id.layoutPlanList)
        return (0 until list.childCount).map { ((list.getChildAt(it) as ViewGroup).getChildAt(1) as TextView).text.toString() }
    }

    private fun monthView(a: MainActivity) = a.findViewById<CalendarView>(R.id.calendarView).getChildAt(1)

    /** Centre of the cell of day in the month on show (the grid starts on the Sunday before the 1st). */
    private fun cell(a: MainActivity, day: Int): Pair<Float, Float> {
        val first = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }
        val index = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1
        val v = monthView(a)
        val w = v.width / 7f
        val h = v.height / 6f
        return Pair((index % 7) * w + w / 2, (index / 7) * h + h / 2)
    }

    private fun tapDay(a: MainActivity, day: Int) {
        val (x, y) = cell(a, day)
        val t = SystemClock.uptimeMillis()
        monthView(a).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    private fun newPlan(a: MainActivity, text: String) {
        a.findViewById<View>(R.id.btnNewPlan).performClick()
        a.findViewById<EditText>(R.id.edtPlanContent).setText(text)
        a.findViewById<View>(R.id.btnSavePlan).performClick()
        idle()
    }

    @Test
    fun plansForADayAreWrittenMarkedToggledAndKept() {
        val a = openSchedule()
        val today = Calendar.getInstance()
        val month = today.get(Calendar.MONTH) + 1
        val year = today.get(Calendar.YEAR)
        assertEquals("${month}月 $year", title(a))

        // the editor hides the bottom tab, counts, refuses a blank plan and closes on back
        a.findViewById<View>(R.id.btnNewPlan).performClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layoutEditorPage).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.bottomTab).visibility)
        a.findViewById<EditText>(R.id.edtPlanContent).setText("买菜")
        assertEquals("2/100", a.findViewById<TextView>(R.id.tvPlanCounter).text.toString())
        a.findViewById<EditText>(R.id.edtPlanContent).setText("   ")
        a.findViewById<View>(R.id.btnSavePlan).performClick()
        assertEquals("请输入计划内容", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layoutEditorPage).visibility)
        a.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.GONE, a.findViewById<View>(R.id.layoutEditorPage).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.bottomTab).visibility)
        assertEquals(emptyList<String>(), plans(a))

        newPlan(a, " 买菜 ")
        newPlan(a, "跑步")
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.bottomTab).visibility)
        assertEquals(listOf("跑步", "买菜"), plans(a))

        // a tap toggles done
        a.findViewById<LinearLayout>(R.id.layoutPlanList).getChildAt(1).performClick()
        assertEquals(R.drawable.ic_schedule_checked, checkIcon(a, 1))
        assertEquals(R.drawable.ic_schedule_unchecked, checkIcon(a, 0))

        // another day has none of them, and today's cell carries the mark
        val other = if (today.get(Calendar.DAY_OF_MONTH) == 1) 2 else 1
        tapDay(a, other)
        assertEquals(emptyList<String>(), plans(a))
        val bitmap = Bitmap.createBitmap(monthView(a).width, monthView(a).height, Bitmap.Config.ARGB_8888)
        monthView(a).draw(Canvas(bitmap))
        val (x, y) = cell(a, today.get(Calendar.DAY_OF_MONTH))
        val dotY = y + monthView(a).height / 12f - 8 * a.resources.displayMetrics.density
        assertEquals(0xFF3081FC.toInt(), bitmap.getPixel(x.toInt(), dotY.toInt()))
        val third = if (other + 1 == today.get(Calendar.DAY_OF_MONTH)) other + 2 else other + 1
        val (tx, ty) = cell(a, third)
        assertEquals(0, bitmap.getPixel(tx.toInt(), (dotY + ty - y).toInt()))

        // after a restart today's plans are there with their state
        val b = openSchedule()
        assertEquals(listOf("跑步", "买菜"), plans(b))
        assertEquals(R.drawable.ic_schedule_checked, checkIcon(b, 1))
    }

    private fun checkIcon(a: MainActivity, i: Int): Int {
        val card = a.findViewById<LinearLayout>(R.id.layoutPlanList).getChildAt(i) as ViewGroup
        return shadowOf((card.getChildAt(0) as ImageView).drawable).createdFromResId
    }

    @Test
    fun monthsAndYearsMoveWithTheTitle() {
        val a = openSchedule()
        val c = Calendar.getInstance()
        fun expect() = assertEquals("${c.get(Calendar.MONTH) + 1}月 ${c.get(Calendar.YEAR)}", title(a))
        repeat(13) {
            a.findViewById<View>(R.id.ivNextMonth).performClick()
            c.set(Calendar.DAY_OF_MONTH, 1)
            c.add(Calendar.MONTH, 1)
            expect()
        }
        a.findViewById<View>(R.id.ivPrevYear).performClick(); c.add(Calendar.YEAR, -1); expect()
        a.findViewById<View>(R.id.ivPrevMonth).performClick(); c.add(Calendar.MONTH, -1); expect()
        a.findViewById<View>(R.id.ivNextYear).performClick(); c.add(Calendar.YEAR, 1); expect()
        // the grid's last cell always belongs to the next month, and a tap there moves to it
        val v = monthView(a)
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, v.width * 13 / 14f, v.height * 11 / 12f, 0))
        c.add(Calendar.MONTH, 1); expect()
    }
}
