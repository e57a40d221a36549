/*
 * View binding for the itinerary list screen. inflate builds the layout, and bind finds the five
 * required child views by id and keeps them beside the LinearLayout root. A missing view makes
 * bind throw a NullPointerException naming its id rather than leave a field null. The cast in bind
 * also requires the layout root to be a LinearLayout.
 */
package com.fenrizo.gaoqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.gaoqing.R;

/**
 * A view binding for {@link LinearLayout} that is bound to a root element.
 * Generated from the layout file {@link R.layout#activity_itinerary_list}.
 */
@SuppressWarnings({
  "unused",
  "deprecation",
  "RedundantSuppression"
})
public final class ActivityItineraryListBinding implements ViewBinding {
  // Reached only through getRoot; the other views are exposed as public final fields.
  @NonNull
  private final LinearLayout rootView;

  // Shown over the list when the selected tab has no trips.
  @NonNull
  public final FrameLayout flEmpty;

  @NonNull
  public final ImageView ivBack;

  // A plain RecyclerView reference; its adapter and layout manager are set by whoever holds the
  // binding.
  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvDdc;

  @NonNull
  public final TextView tvZxc;

  private ActivityItineraryListBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flEmpty, @NonNull ImageView ivBack, @NonNull RecyclerView rvList,
      @NonNull TextView tvDdc, @NonNull TextView tvZxc) {
    this.rootView = rootView;
    this.flEmpty = flEmpty;
    this.ivBack = ivBack;
    this.rvList = rvList;
    this.tvDdc = tvDdc;
    this.tvZxc = tvZxc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityItineraryListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root has no layout parameters from one and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityItineraryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is done by addView below.
    View root = inflater.inflate(R.layout.activity_itinerary_list, parent, false);
    // Passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityItineraryListBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block, so after any break it still holds the id whose view was
    // not found.
    int id;
    // The first absent id, in this order, is the one named in the exception.
    missingId: {
      id = R.id.fl_empty;
      // The lookup covers all views under rootView, excluding rootView itself.
      FrameLayout flEmpty = ViewBindings.findChildViewById(rootView, id);
      if (flEmpty == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_ddc;
      TextView tvDdc = ViewBindings.findChildViewById(rootView, id);
      if (tvDdc == null) {
        break missingId;
      }

      id = R.id.tv_zxc;
      TextView tvZxc = ViewBindings.findChildViewById(rootView, id);
      if (tvZxc == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast relies on the layout root being a
      // LinearLayout.
      return new ActivityItineraryListBinding((LinearLayout) rootView, flEmpty, ivBack, rvList,
          tvDdc, tvZxc);
    }
    // getResourceName turns the numeric id into package:type/name, so the message gives a readable
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
