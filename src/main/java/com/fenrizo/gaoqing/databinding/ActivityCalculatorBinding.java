/*
 * Binds the activity_calculator layout: inflate creates the tree without attaching it, optionally
 * adds it to a parent, then bind resolves twenty-two required child views and returns them as
 * public final fields with a FrameLayout root. Two of them, btnBackspace and ivBack, are ImageView
 * and the rest are TextView, so a layout that changes a view's class breaks the typed lookup. bind
 * checks views in a fixed order and stops at the first absent one, so the exception names only
 * that view even if several are missing.
 */
package com.fenrizo.gaoqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.gaoqing.R;

/**
 * A view binding for {@link FrameLayout} that is bound to a root element.
 * Generated from the layout file {@link R.layout#activity_calculator}.
 */
@SuppressWarnings({
  "unused",
  "deprecation",
  "RedundantSuppression"
})
public final class ActivityCalculatorBinding implements ViewBinding {
  // Root returned by getRoot; it is the same object bind received, cast to FrameLayout.
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnAdd;

  // Typed as ImageView, unlike the neighbouring buttons, because bind looks it up as ImageView.
  @NonNull
  public final ImageView btnBackspace;

  @NonNull
  public final TextView btnClear;

  @NonNull
  public final TextView btnDecimal;

  @NonNull
  public final TextView btnDivide;

  @NonNull
  public final TextView btnEight;

  @NonNull
  public final TextView btnEquals;

  @NonNull
  public final TextView btnFive;

  @NonNull
  public final TextView btnFour;

  @NonNull
  public final TextView btnMultiply;

  @NonNull
  public final TextView btnNine;

  @NonNull
  public final TextView btnOne;

  @NonNull
  public final TextView btnPercent;

  @NonNull
  public final TextView btnSeven;

  @NonNull
  public final TextView btnSix;

  @NonNull
  public final TextView btnSubtract;

  @NonNull
  public final TextView btnThree;

  @NonNull
  public final TextView btnTwo;

  @NonNull
  public final TextView btnZero;

  // formulaTextView and resultTextView are plain TextView references; the binding only holds them
  // and never sets their text.
  @NonNull
  public final TextView formulaTextView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView resultTextView;

  // The constructor is private, so instances come only from bind; it stores each argument
  // unchanged with no checks, relying on bind having already rejected nulls.
  private ActivityCalculatorBinding(@NonNull FrameLayout rootView, @NonNull TextView btnAdd,
      @NonNull ImageView btnBackspace, @NonNull TextView btnClear, @NonNull TextView btnDecimal,
      @NonNull TextView btnDivide, @NonNull TextView btnEight, @NonNull TextView btnEquals,
      @NonNull TextView btnFive, @NonNull TextView btnFour, @NonNull TextView btnMultiply,
      @NonNull TextView btnNine, @NonNull TextView btnOne, @NonNull TextView btnPercent,
      @NonNull TextView btnSeven, @NonNull TextView btnSix, @NonNull TextView btnSubtract,
      @NonNull TextView btnThree, @NonNull TextView btnTwo, @NonNull TextView btnZero,
      @NonNull TextView formulaTextView, @NonNull ImageView ivBack,
      @NonNull TextView resultTextView) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnBackspace = btnBackspace;
    this.btnClear = btnClear;
    this.btnDecimal = btnDecimal;
    this.btnDivide = btnDivide;
    this.btnEight = btnEight;
    this.btnEquals = btnEquals;
    this.btnFive = btnFive;
    this.btnFour = btnFour;
    this.btnMultiply = btnMultiply;
    this.btnNine = btnNine;
    this.btnOne = btnOne;
    this.btnPercent = btnPercent;
    this.btnSeven = btnSeven;
    this.btnSix = btnSix;
    this.btnSubtract = btnSubtract;
    this.btnThree = btnThree;
    this.btnTwo = btnTwo;
    this.btnZero = btnZero;
    this.formulaTextView = formulaTextView;
    this.ivBack = ivBack;
    this.resultTextView = resultTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the view bind received rather than doing a new lookup, so repeated calls give the
    // same object.
    return rootView;
  }

  @NonNull
  public static ActivityCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent: the tree gets no parent-derived layout params and
    // stays detached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens separately below so that bind always
    // receives the inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_calculator, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalculatorBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every failed lookup breaks out to the error path, while success through all
    // twenty-two returns from inside, so code after the block runs only on failure.
    missingId: {
      // id is reassigned before each lookup and is what the error path reports, so each assignment
      // must stay ahead of its matching search.
      id = R.id.btnAdd;
      TextView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnBackspace;
      // Looked up as ImageView; if the layout holds a different widget class under this id, the
      // assignment throws ClassCastException rather than breaking to the error path.
      ImageView btnBackspace = ViewBindings.findChildViewById(rootView, id);
      if (btnBackspace == null) {
        break missingId;
      }

      id = R.id.btnClear;
      TextView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnDecimal;
      TextView btnDecimal = ViewBindings.findChildViewById(rootView, id);
      if (btnDecimal == null) {
        break missingId;
      }

      id = R.id.btnDivide;
      TextView btnDivide = ViewBindings.findChildViewById(rootView, id);
      if (btnDivide == null) {
        break missingId;
      }

      id = R.id.btnEight;
      TextView btnEight = ViewBindings.findChildViewById(rootView, id);
      if (btnEight == null) {
        break missingId;
      }

      id = R.id.btnEquals;
      TextView btnEquals = ViewBindings.findChildViewById(rootView, id);
      if (btnEquals == null) {
        break missingId;
      }

      id = R.id.btnFive;
      TextView btnFive = ViewBindings.findChildViewById(rootView, id);
      if (btnFive == null) {
        break missingId;
      }

      id = R.id.btnFour;
      TextView btnFour = ViewBindings.findChildViewById(rootView, id);
      if (btnFour == null) {
        break missingId;
      }

      id = R.id.btnMultiply;
      TextView btnMultiply = ViewBindings.findChildViewById(rootView, id);
      if (btnMultiply == null) {
        break missingId;
      }

      id = R.id.btnNine;
      TextView btnNine = ViewBindings.findChildViewById(rootView, id);
      if (btnNine == null) {
        break missingId;
      }

      id = R.id.btnOne;
      TextView btnOne = ViewBindings.findChildViewById(rootView, id);
      if (btnOne == null) {
        break missingId;
      }

      id = R.id.btnPercent;
      TextView btnPercent = ViewBindings.findChildViewById(rootView, id);
      if (btnPercent == null) {
        break missingId;
      }

      id = R.id.btnSeven;
      TextView btnSeven = ViewBindings.findChildViewById(rootView, id);
      if (btnSeven == null) {
        break missingId;
      }

      id = R.id.btnSix;
      TextView btnSix = ViewBindings.findChildViewById(rootView, id);
      if (btnSix == null) {
        break missingId;
      }

      id = R.id.btnSubtract;
      TextView btnSubtract = ViewBindings.findChildViewById(rootView, id);
      if (btnSubtract == null) {
        break missingId;
      }

      id = R.id.btnThree;
      TextView btnThree = ViewBindings.findChildViewById(rootView, id);
      if (btnThree == null) {
        break missingId;
      }

      id = R.id.btnTwo;
      TextView btnTwo = ViewBindings.findChildViewById(rootView, id);
      if (btnTwo == null) {
        break missingId;
      }

      id = R.id.btnZero;
      TextView btnZero = ViewBindings.findChildViewById(rootView, id);
      if (btnZero == null) {
        break missingId;
      }

      id = R.id.formulaTextView;
      TextView formulaTextView = ViewBindings.findChildViewById(rootView, id);
      if (formulaTextView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      // The field is ivBack but the resource name is iv_back; a failure message shows the resource
      // name.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.resultTextView;
      TextView resultTextView = ViewBindings.findChildViewById(rootView, id);
      if (resultTextView == null) {
        break missingId;
      }

      // The cast to FrameLayout happens only after all lookups succeed, so a wrong root type
      // surfaces as ClassCastException, not as the missing-view message.
      return new ActivityCalculatorBinding((FrameLayout) rootView, btnAdd, btnBackspace, btnClear,
          btnDecimal, btnDivide, btnEight, btnEquals, btnFive, btnFour, btnMultiply, btnNine,
          btnOne, btnPercent, btnSeven, btnSix, btnSubtract, btnThree, btnTwo, btnZero,
          formulaTextView, ivBack, resultTextView);
    }
    // Converts the failing numeric id into its resource name using the root view's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, e.g. com.fenrizo.gaoqing:id/btnAdd when
    // that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
