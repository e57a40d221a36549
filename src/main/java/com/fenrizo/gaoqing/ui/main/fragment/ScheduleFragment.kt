/*
 * Keeps a per-day to-do list beside a month calendar, stored as one JSON list in
 * SharedPreferences. On view creation it loads the saved plans, wires the buttons and calendar
 * listeners, marks the days that have plans, and lists the plans for the selected date. Two
 * Calendar fields share state: selectedDate decides which plans render and which date a new plan
 * gets, while visibleMonth is the base that the year and month arrows scroll from. Every change to
 * the list saves the whole list and then refreshes the marks or the cards. An editor page replaces
 * the calendar page, hides the host's bottom tab and banner, and takes over the back button until
 * it closes.
 */
package com.fenrizo.gaoqing.ui.main.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.haibin.calendarview.CalendarView
import com.fenrizo.gaoqing.R
import com.fenrizo.gaoqing.databinding.FragmentScheduleBinding
import java.util.Calendar
import java.util.Locale
import com.haibin.calendarview.Calendar as HaibinCalendar

class ScheduleFragment : Fragment() {

    private var _binding: FragmentScheduleBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private val binding get() = _binding!!

    private val gson = Gson()
    /**
     * In-memory copy of plans for all dates; a newly saved plan goes to index 0, and savePlans
     * always writes the whole list.
     */
    private val plans = mutableListOf<SchedulePlan>()
    /**
     * Only its year and month matter; it serves as the starting point for arrow scrolling.
     */
    private val visibleMonth = Calendar.getInstance(Locale.CHINA)
    private val selectedDate = Calendar.getInstance(Locale.CHINA)

    private lateinit var editorBackCallback: OnBackPressedCallback

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentScheduleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both fields are created at the current time, so the visible month starts at today's
        // month.
        visibleMonth.timeInMillis = selectedDate.timeInMillis
        // Plans must load before the marks and list below read them, and setupBackHandler must run
        // before showEditor can touch the lateinit editorBackCallback.
        loadPlans()
        bindEvents()
        setupBackHandler()
        setupCalendar()
        updateCalendarSchemes()
        renderPlans()
    }

    override fun onDestroyView() {
        // Restores the host's bottom bar in case the view is destroyed while the editor is open.
        setHostBottomVisible(true)
        _binding = null
        super.onDestroyView()
    }

    private fun bindEvents() {
        binding.ivPrevYear.setOnClickListener { moveYear(-1) }
        binding.ivNextYear.setOnClickListener { moveYear(1) }
        binding.ivPrevMonth.setOnClickListener { moveMonth(-1) }
        binding.ivNextMonth.setOnClickListener { moveMonth(1) }
        binding.btnNewPlan.setOnClickListener { showEditor() }
        binding.ivEditorBack.setOnClickListener { closeEditor() }
        binding.btnSavePlan.setOnClickListener { saveEditorPlan() }
        binding.edtPlanContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the current length against 100; for example, typing "abc" shows 3/100.
                binding.tvPlanCounter.text = "${s?.length ?: 0}/100"
            }
            override fun afterTextChanged(s: Editable?) = Unit
        })
    }

    private fun setupBackHandler() {
        // Starts disabled so back presses reach the activity until showEditor enables it;
        // registering with viewLifecycleOwner removes it along with the view.
        editorBackCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                closeEditor()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, editorBackCallback)
    }

    private fun moveYear(offset: Int) {
        scrollCalendar(Calendar.YEAR, offset)
    }

    private fun moveMonth(offset: Int) {
        scrollCalendar(Calendar.MONTH, offset)
    }

    private fun setupCalendar() {
        binding.calendarView.setOnMonthChangeListener { year, month ->
            visibleMonth.set(year, month - 1, 1)
            updateMonthTitle(year, month)
        }
        binding.calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: HaibinCalendar) = Unit
            override fun onCalendarSelect(calendar: HaibinCalendar, isClick: Boolean) {
                // Selecting a day moves both the selected date and the visible month, then lists
                // that day's plans.
                selectedDate.set(calendar.year, calendar.month - 1, calendar.day)
                visibleMonth.set(calendar.year, calendar.month - 1, 1)
                updateMonthTitle(calendar.year, calendar.month)
                renderPlans()
            }
        })
        // Seeds the title from the calendar view's current year and month before any change event
        // arrives.
        updateMonthTitle(binding.calendarView.curYear, binding.calendarView.curMonth)
    }

    private fun scrollCalendar(field: Int, offset: Int) {
        // Copies the visible month, shifts one field, then clamps the selected day to the target
        // month's length. For example, with day 31 selected and January visible, moving one month
        // ahead lands on February, and the day is coerced to 28 (29 in a leap year).
        val calendar = Calendar.getInstance(Locale.CHINA).apply {
            timeInMillis = visibleMonth.timeInMillis
            add(field, offset)
            set(Calendar.DAY_OF_MONTH, selectedDate.get(Calendar.DAY_OF_MONTH).coerceAtMost(getActualMaximum(Calendar.DAY_OF_MONTH)))
        }
        // Converts back to a 1-based month for the calendar view; the last argument is the
        // smooth-scroll flag, which is off here.
        binding.calendarView.scrollToCalendar(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH),
            false,
        )
    }

    private fun updateMonthTitle(year: Int, month: Int) {
        binding.tvMonthTitle.text = "${month}月 $year"
    }

    private fun renderPlans() {
        val key = dateKey(selectedDate)
        // Matches on the exact yyyy-MM-dd string, so only the selected day's plans appear, in list
        // order with the newest first.
        val list = plans.filter { it.date == key }
        // Cards are rebuilt from scratch on every render rather than updated.
        binding.layoutPlanList.removeAllViews()
        list.forEach { binding.layoutPlanList.addView(createPlanCard(it)) }
    }

    private fun createPlanCard(plan: SchedulePlan): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp(73),
            ).apply {
                bottomMargin = dp(12)
            }
            background = ContextCompat.getDrawable(context, R.drawable.bg_schedule_plan_card)
            elevation = dp(3).toFloat()
            gravity = Gravity.CENTER_VERTICAL
            orientation = LinearLayout.HORIZONTAL
            setPadding(dp(13), 0, dp(16), 0)
            addView(ImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(dp(32), dp(32))
                setImageResource(if (plan.done) R.drawable.ic_schedule_checked else R.drawable.ic_schedule_unchecked)
            })
            addView(TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f,
                ).apply {
                    marginStart = dp(22)
                }
                text = plan.content
                setTextColor(ContextCompat.getColor(context, R.color.black))
                textSize = 20f
            })
            // Flips done on the shared list object itself, persists the full list and redraws; the
            // day marks stay as they are because dates do not change.
            setOnClickListener {
                plan.done = !plan.done
                savePlans()
                renderPlans()
            }
        }
    }

    private fun showEditor() {
        // Clears the previous draft each time the editor opens.
        binding.edtPlanContent.setText("")
        binding.tvPlanCounter.text = "0/100"
        binding.layoutCalendarPage.visibility = View.GONE
        binding.layoutEditorPage.visibility = View.VISIBLE
        editorBackCallback.isEnabled = true
        setHostBottomVisible(false)
    }

    private fun closeEditor() {
        hideKeyboard()
        binding.layoutEditorPage.visibility = View.GONE
        binding.layoutCalendarPage.visibility = View.VISIBLE
        editorBackCallback.isEnabled = false
        setHostBottomVisible(true)
    }

    private fun saveEditorPlan() {
        // Blank or whitespace-only input is rejected with a toast, and nothing is saved.
        val content = binding.edtPlanContent.text?.toString().orEmpty().trim()
        if (content.isBlank()) {
            Toast.makeText(requireContext(), "请输入计划内容", Toast.LENGTH_SHORT).show()
            return
        }
        plans.add(
            0,
            SchedulePlan(
                id = System.currentTimeMillis(),
                date = dateKey(selectedDate),
                content = content,
                done = false,
            ),
        )
        savePlans()
        // A new date may need a new calendar mark, so the marks refresh before returning to the
        // calendar.
        updateCalendarSchemes()
        closeEditor()
        renderPlans()
    }

    private fun loadPlans() {
        // Clearing first means a repeated load replaces the list instead of appending to it.
        plans.clear()
        val json = requireContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getString(KEY_PLANS, null)
        if (!json.isNullOrBlank()) {
            val type = object : TypeToken<MutableList<SchedulePlan>>() {}.type
            // Malformed JSON or a null parse result leaves the list empty instead of throwing.
            plans.addAll(runCatching { gson.fromJson<List<SchedulePlan>>(json, type) ?: emptyList() }.getOrDefault(emptyList()))
        }
    }

    private fun savePlans() {
        // Stores the whole list as one JSON string; apply() writes it asynchronously.
        requireContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_PLANS, gson.toJson(plans))
            .apply()
    }

    private fun updateCalendarSchemes() {
        val schemes = linkedMapOf<String, HaibinCalendar>()
        // One mark per distinct date; keys that fail to parse are skipped.
        plans.map { it.date }.distinct().forEach { date ->
            val calendar = dateToCalendar(date) ?: return@forEach
            calendar.scheme = "1"
            calendar.schemeColor = ContextCompat.getColor(requireContext(), R.color.color_3081fc)
            // Each day's mark is stored under its calendar's toString() value.
            schemes[calendar.toString()] = calendar
        }
        binding.calendarView.setSchemeDate(schemes)
    }

    private fun setHostBottomVisible(visible: Boolean) {
        // Finds the host activity's bottom tab and banner by id; the safe calls ignore a detached
        // fragment or a missing view.
        activity?.findViewById<View?>(R.id.bottomTab)?.visibility = if (visible) View.VISIBLE else View.GONE
        activity?.findViewById<View?>(R.id.fl_banner_ad)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun hideKeyboard() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.edtPlanContent.windowToken, 0)
    }

    private fun dateKey(calendar: Calendar): String {
        // Zero-padded so that keys compare as exact strings; month index 2 and day 5 become the
        // -03-05 part of the key.
        return String.format(
            Locale.CHINA,
            "%04d-%02d-%02d",
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH),
        )
    }

    // Parses a "yyyy-MM-dd" key back into a calendar-view date
    private fun dateToCalendar(date: String): HaibinCalendar? {
        val parts = date.split("-")
        // Input that does not split into exactly three parts, or that has a non-numeric part,
        // yields null so the caller skips it; the month stays 1-based as stored.
        if (parts.size != 3) return null
        val calendar = HaibinCalendar()
        calendar.year = parts[0].toIntOrNull() ?: return null
        calendar.month = parts[1].toIntOrNull() ?: return null
        calendar.day = parts[2].toIntOrNull() ?: return null
        return calendar
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, dp(12) = 12 × 2.75 + 0.5 = 33.5, which
     * truncates to 33.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Gson serializes this by field name; done is a var so that a card tap can flip it in place.
     */
    private data class SchedulePlan(
        val id: Long,
        val date: String,
        val content: String,
        var done: Boolean,
    )

    companion object {
        // The preference file and key shared by loadPlans and savePlans.
        private const val PREF_NAME = "schedule_plans"
        private const val KEY_PLANS = "plans"
    }
}
