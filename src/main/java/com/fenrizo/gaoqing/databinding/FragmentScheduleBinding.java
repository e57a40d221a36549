/*
 * Holds typed references to the nineteen views of the fragment_schedule layout, all under one
 * FrameLayout root. The inflate overloads build the view tree from R.layout.fragment_schedule and
 * pass its root to bind. bind looks up each child view by ID and hands them, with the root, to the
 * private constructor. Instances come only from bind, so every public field is set once and is
 * non-null after construction. If an ID is missing, construction stops with a NullPointerException
 * that names the first view not found.
 */
package com.fenrizo.gaoqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.haibin.calendarview.CalendarView;
import com.fenrizo.gaoqing.R;

public final class FragmentScheduleBinding implements ViewBinding {
  /**
   * The root of the inflated tree. It is private and exposed through getRoot, so callers receive
   * it typed as FrameLayout rather than View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnNewPlan;

  @NonNull
  public final TextView btnSavePlan;

  /**
   * This is the CalendarView from com.haibin.calendarview, not the platform
   * android.widget.CalendarView, so code using this field must use that library's API.
   */
  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final EditText edtPlanContent;

  @NonNull
  public final ImageView ivEditorBack;

  @NonNull
  public final ImageView ivNextMonth;

  @NonNull
  public final ImageView ivNextYear;

  @NonNull
  public final ImageView ivPrevMonth;

  @NonNull
  public final ImageView ivPrevYear;

  @NonNull
  public final LinearLayout layoutCalendarPage;

  @NonNull
  public final LinearLayout layoutCalendarPanel;

  @NonNull
  public final LinearLayout layoutEditorPage;

  @NonNull
  public final FrameLayout layoutEditorTopBar;

  @NonNull
  public final FrameLayout layoutPlanInputBox;

  @NonNull
  public final LinearLayout layoutPlanList;

  @NonNull
  public final TextView tvMonthTitle;

  @NonNull
  public final TextView tvPlanCounter;

  @NonNull
  public final TextView tvScheduleTitle;

  @NonNull
  public final TextView tvTodayPlanTitle;

  /**
   * The constructor is private, so bind is the only way to create an instance, and it runs only
   * after every lookup has succeeded. Arguments follow the field order and are stored without
   * further checks.
   */
  private FragmentScheduleBinding(@NonNull FrameLayout rootView, @NonNull TextView btnNewPlan,
      @NonNull TextView btnSavePlan, @NonNull CalendarView calendarView,
      @NonNull EditText edtPlanContent, @NonNull ImageView ivEditorBack,
      @NonNull ImageView ivNextMonth, @NonNull ImageView ivNextYear, @NonNull ImageView ivPrevMonth,
      @NonNull ImageView ivPrevYear, @NonNull LinearLayout layoutCalendarPage,
      @NonNull LinearLayout layoutCalendarPanel, @NonNull LinearLayout layoutEditorPage,
      @NonNull FrameLayout layoutEditorTopBar, @NonNull FrameLayout layoutPlanInputBox,
      @NonNull LinearLayout layoutPlanList, @NonNull TextView tvMonthTitle,
      @NonNull TextView tvPlanCounter, @NonNull TextView tvScheduleTitle,
      @NonNull TextView tvTodayPlanTitle) {
    this.rootView = rootView;
    this.btnNewPlan = btnNewPlan;
    this.btnSavePlan = btnSavePlan;
    this.calendarView = calendarView;
    this.edtPlanContent = edtPlanContent;
    this.ivEditorBack = ivEditorBack;
    this.ivNextMonth = ivNextMonth;
    this.ivNextYear = ivNextYear;
    this.ivPrevMonth = ivPrevMonth;
    this.ivPrevYear = ivPrevYear;
    this.layoutCalendarPage = layoutCalendarPage;
    this.layoutCalendarPanel = layoutCalendarPanel;
    this.layoutEditorPage = layoutEditorPage;
    this.layoutEditorTopBar = layoutEditorTopBar;
    this.layoutPlanInputBox = layoutPlanInputBox;
    this.layoutPlanList = layoutPlanList;
    this.tvMonthTitle = tvMonthTitle;
    this.tvPlanCounter = tvPlanCounter;
    this.tvScheduleTitle = tvScheduleTitle;
    this.tvTodayPlanTitle = tvTodayPlanTitle;
  }

  /**
   * Returns the same root object that was passed to bind, narrowed from View to FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. Because the inflater has no container to
   * resolve the root's layout_ attributes against, those attributes are dropped.
   */
  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach branch calls
   * parent.addView on it directly.
   */
  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the inflater uses parent only to build layout parameters for
    // the root. Attaching, if requested, is done by the explicit addView below, and bind works the
    // same whether or not the root is attached.
    View root = inflater.inflate(R.layout.fragment_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of a fragment_schedule tree and must be a FrameLayout, or the final
   * cast throws ClassCastException.
   */
  @NonNull
  public static FragmentScheduleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching. A break out of this labeled block therefore
    // leaves id holding the first view, in this order, that was not found. The code after the
    // block runs only on that path.
    missingId: {
      // ViewBindings.findChildViewById searches the descendants of rootView but never matches
      // rootView itself.
      id = R.id.btnNewPlan;
      TextView btnNewPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnNewPlan == null) {
        break missingId;
      }

      id = R.id.btnSavePlan;
      TextView btnSavePlan = ViewBindings.findChildViewById(rootView, id);
      if (btnSavePlan == null) {
        break missingId;
      }

      id = R.id.calendarView;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.edtPlanContent;
      EditText edtPlanContent = ViewBindings.findChildViewById(rootView, id);
      if (edtPlanContent == null) {
        break missingId;
      }

      id = R.id.ivEditorBack;
      ImageView ivEditorBack = ViewBindings.findChildViewById(rootView, id);
      if (ivEditorBack == null) {
        break missingId;
      }

      id = R.id.ivNextMonth;
      ImageView ivNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (ivNextMonth == null) {
        break missingId;
      }

      id = R.id.ivNextYear;
      ImageView ivNextYear = ViewBindings.findChildViewById(rootView, id);
      if (ivNextYear == null) {
        break missingId;
      }

      id = R.id.ivPrevMonth;
      ImageView ivPrevMonth = ViewBindings.findChildViewById(rootView, id);
      if (ivPrevMonth == null) {
        break missingId;
      }

      id = R.id.ivPrevYear;
      ImageView ivPrevYear = ViewBindings.findChildViewById(rootView, id);
      if (ivPrevYear == null) {
        break missingId;
      }

      id = R.id.layoutCalendarPage;
      LinearLayout layoutCalendarPage = ViewBindings.findChildViewById(rootView, id);
      if (layoutCalendarPage == null) {
        break missingId;
      }

      id = R.id.layoutCalendarPanel;
      LinearLayout layoutCalendarPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutCalendarPanel == null) {
        break missingId;
      }

      id = R.id.layoutEditorPage;
      LinearLayout layoutEditorPage = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditorPage == null) {
        break missingId;
      }

      id = R.id.layoutEditorTopBar;
      FrameLayout layoutEditorTopBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditorTopBar == null) {
        break missingId;
      }

      id = R.id.layoutPlanInputBox;
      FrameLayout layoutPlanInputBox = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlanInputBox == null) {
        break missingId;
      }

      id = R.id.layoutPlanList;
      LinearLayout layoutPlanList = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlanList == null) {
        break missingId;
      }

      id = R.id.tvMonthTitle;
      TextView tvMonthTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthTitle == null) {
        break missingId;
      }

      id = R.id.tvPlanCounter;
      TextView tvPlanCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanCounter == null) {
        break missingId;
      }

      id = R.id.tvScheduleTitle;
      TextView tvScheduleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleTitle == null) {
        break missingId;
      }

      id = R.id.tvTodayPlanTitle;
      TextView tvTodayPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayPlanTitle == null) {
        break missingId;
      }

      // This line is reached only after all nineteen lookups have returned non-null. The cast
      // assumes the layout root is a FrameLayout.
      return new FragmentScheduleBinding((FrameLayout) rootView, btnNewPlan, btnSavePlan,
          calendarView, edtPlanContent, ivEditorBack, ivNextMonth, ivNextYear, ivPrevMonth,
          ivPrevYear, layoutCalendarPage, layoutCalendarPanel, layoutEditorPage, layoutEditorTopBar,
          layoutPlanInputBox, layoutPlanList, tvMonthTitle, tvPlanCounter, tvScheduleTitle,
          tvTodayPlanTitle);
    }
    // getResourceName turns the numeric ID into its full type/entry resource name. For example, if
    // a layout lacks tvMonthTitle but holds every earlier view, the message ends in
    // id/tvMonthTitle.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown instead of returning null, so callers never receive a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
