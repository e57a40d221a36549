/*
 * Binds the item_route_bus_timeline layout: inflate builds the views and passes the LinearLayout
 * root to bind, which looks up two text views and three plain views by id and stores them in final
 * fields. The three View fields keep no widget type, so any view class under those ids binds
 * without a cast.
 */
package com.fenrizo.gaoqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.gaoqing.R;

public final class ItemRouteBusTimelineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPrimary;

  @NonNull
  public final TextView tvSecondary;

  /**
   * Typed as plain View, so only View methods such as visibility or background are available
   * without a cast.
   */
  @NonNull
  public final View viewBottomLine;

  @NonNull
  public final View viewDot;

  @NonNull
  public final View viewTopLine;

  private ItemRouteBusTimelineBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPrimary,
      @NonNull TextView tvSecondary, @NonNull View viewBottomLine, @NonNull View viewDot,
      @NonNull View viewTopLine) {
    this.rootView = rootView;
    this.tvPrimary = tvPrimary;
    this.tvSecondary = tvSecondary;
    this.viewBottomLine = viewBottomLine;
    this.viewDot = viewDot;
    this.viewTopLine = viewTopLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouteBusTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteBusTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated LinearLayout rather than parent, which bind needs; parent
    // only shapes layout params.
    View root = inflater.inflate(R.layout.item_route_bus_timeline, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteBusTimelineBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with its id for the error message.
    int id;
    missingId: {
      // The checks run tvPrimary first and viewTopLine last, ending at the first id whose lookup
      // is null.
      id = R.id.tvPrimary;
      TextView tvPrimary = ViewBindings.findChildViewById(rootView, id);
      if (tvPrimary == null) {
        break missingId;
      }

      id = R.id.tvSecondary;
      TextView tvSecondary = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondary == null) {
        break missingId;
      }

      id = R.id.viewBottomLine;
      View viewBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomLine == null) {
        break missingId;
      }

      id = R.id.viewDot;
      View viewDot = ViewBindings.findChildViewById(rootView, id);
      if (viewDot == null) {
        break missingId;
      }

      id = R.id.viewTopLine;
      View viewTopLine = ViewBindings.findChildViewById(rootView, id);
      if (viewTopLine == null) {
        break missingId;
      }

      // Only the root needs a cast here; it fails with ClassCastException if the layout root is
      // not a LinearLayout.
      return new ItemRouteBusTimelineBinding((LinearLayout) rootView, tvPrimary, tvSecondary,
          viewBottomLine, viewDot, viewTopLine);
    }
    // For example, when only viewDot is absent, id is R.id.viewDot and the message ends with
    // com.fenrizo.gaoqing:id/viewDot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
