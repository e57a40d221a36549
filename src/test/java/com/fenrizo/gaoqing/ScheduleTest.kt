/*
 * Exercises the schedule tab: writing, toggling and keeping plans for a day, the dot the calendar
 * draws under a day with plans, and moving the shown month and year. openSchedule builds
 * MainActivity, idles and clicks the second bottom tab, and a test calls it again to check that
 * plans outlive the activity. Calendar taps are sent as raw touch events at computed cell centres,
 * and the month is drawn into a bitmap with native graphics, so pixels can be read at known
 * positions.
 */
package com.fenrizo.gaoqing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.fenrizo.gaoqing.ui.main.activity.MainActivity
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

    private lateinit var a: MainActivity

    private fun openSchedule() {
        a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        a.findViewById<ViewGroup>(R.id.bottomTab).getChildAt(1).performClick()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun v(id: Int) = a.findViewById<View>(id)
    private fun text(id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun card(i: Int) = a.findViewById<ViewGroup>(R.id.layoutPlanList).getChildAt(i) as ViewGroup
    private fun plans() = (0 until a.findViewById<ViewGroup>(R.id.layoutPlanList).childCount).map { (card(it).getChildAt(1) as TextView).text.toString() }
    private fun icon(i: Int) = shadowOf((card(i).getChildAt(0) as ImageView).drawable).createdFromResId
    /**
     * The grid that is tapped and drawn is the second child of calendarView.
     */
    private fun monthView() = a.findViewById<ViewGroup>(R.id.calendarView).getChildAt(1)

    /** Centre of a cell of the grid on show: 7 by 6 cells from the Sunday on or before the 1st. */
    private fun cell(index: Int) = monthView().let { Pair((index % 7 + 0.5f) * it.width / 7, (index / 7 + 0.5f) * it.height / 6) }
    /**
     * Grid index of a day: the weekday of this month's 1st counted from Sunday as 0, plus day
     * minus 1. With the 1st on a Wednesday (4), day 10 gives 4 - 1 + 10 - 1 = 12, which is the
     * second row and the sixth column.
     */
    private fun dayIndex(day: Int) = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1

    private fun tap(index: Int) {
        val (x, y) = cell(index)
        // The tap is a single ACTION_UP at the cell centre, with no ACTION_DOWN before it.
        monthView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    private fun newPlan(content: String) {
        v(R.id.btnNewPlan).performClick()
        a.findViewById<EditText>(R.id.edtPlanContent).setText(content)
        v(R.id.btnSavePlan).performClick()
        idle()
    }

    @Test
    fun plansForADayAreWrittenMarkedToggledAndKept() {
        openSchedule()
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

        // the editor hides the bottom tab, counts, refuses a blank plan and closes on back
        v(R.id.btnNewPlan).performClick()
        assertEquals(View.GONE, v(R.id.bottomTab).visibility)
        a.findViewById<EditText>(R.id.edtPlanContent).setText("买菜")
        // The counter shows the characters typed against a limit of 100; 买菜 is 2 characters.
        assertEquals("2/100", text(R.id.tvPlanCounter))
        a.findViewById<EditText>(R.id.edtPlanContent).setText("   ")
        v(R.id.btnSavePlan).performClick()
        assertEquals("请输入计划内容", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, v(R.id.layoutEditorPage).visibility)
        a.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.GONE, v(R.id.layoutEditorPage).visibility)
        assertEquals(View.VISIBLE, v(R.id.bottomTab).visibility)
        assertEquals(emptyList<String>(), plans())

        // Surrounding spaces are dropped on save, since the list below shows plain 买菜.
        newPlan(" 买菜 ")
        newPlan("跑步")
        assertEquals(View.VISIBLE, v(R.id.bottomTab).visibility)
        // The newest plan comes first.
        assertEquals(listOf("跑步", "买菜"), plans())
        // Clicking a card toggles its check; only the second card, 买菜, changes.
        card(1).performClick()
        assertEquals(listOf(R.drawable.ic_schedule_unchecked, R.drawable.ic_schedule_checked), listOf(icon(0), icon(1)))

        // another day has none of them; today's cell carries the blue dot 8dp above its bottom, a plain day none
        val other = if (today == 1) 2 else 1
        tap(dayIndex(other))
        assertEquals(emptyList<String>(), plans())
        val bitmap = Bitmap.createBitmap(monthView().width, monthView().height, Bitmap.Config.ARGB_8888)
        monthView().draw(Canvas(bitmap))
        // Offset from a cell centre to 8dp above the cell bottom: half a cell height (height / 12)
        // minus 8dp, which is 16 px at the xhdpi density of 2.
        val below = monthView().height / 12f - 8 * a.resources.displayMetrics.density
        fun dot(day: Int) = cell(dayIndex(day)).let { (x, y) -> bitmap.getPixel(x.toInt(), (y + below).toInt()) }
        assertEquals(0xFF3081FC.toInt(), dot(today))
        // Checks a day that is neither today nor the selected day, whose pixel must be fully
        // transparent.
        assertEquals(0, dot(if (other + 1 == today) other + 2 else other + 1))

        // after a restart today's plans are there as they were
        openSchedule()
        assertEquals(listOf("跑步", "买菜"), plans())
        assertEquals(R.drawable.ic_schedule_checked, icon(1))
    }

    @Test
    fun monthsAndYearsMoveWithTheTitle() {
        openSchedule()
        val c = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }
        fun expect() = assertEquals("${c.get(Calendar.MONTH) + 1}月 ${c.get(Calendar.YEAR)}", text(R.id.tvMonthTitle))
        fun move(id: Int, field: Int, by: Int) {
            // A zero id stands for tapping the grid instead of a button.
            if (id != 0) v(id).performClick() else tap(41) // the grid's last cell is always in the next month
            c.add(field, by)
            expect()
        }
        expect()
        // Thirteen steps forward cross a year end, so the year in the title must roll over.
        repeat(13) { move(R.id.ivNextMonth, Calendar.MONTH, 1) }
        move(R.id.ivPrevYear, Calendar.YEAR, -1)
        move(R.id.ivPrevMonth, Calendar.MONTH, -1)
        move(R.id.ivNextYear, Calendar.YEAR, 1)
        move(0, Calendar.MONTH, 1)
    }
}
