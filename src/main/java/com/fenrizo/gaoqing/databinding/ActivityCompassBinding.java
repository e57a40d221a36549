/*
 * View binding for the compass screen's layout. inflate builds the view tree, and bind looks up
 * its five required children by id and wraps them with the LinearLayout root. Each public field is
 * a direct reference to a widget. bind throws a NullPointerException naming the first missing id
 * instead of returning a partial binding, and the root cast fails if the layout root is not a
 * LinearLayout.
 */
package com.fenrizo.gaoqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.gaoqing.R;

/**
 * A view binding for {@link LinearLayout} that is bound to a root element.
 * Generated from the layout file {@link R.layout#activity_compass}.
 */
@SuppressWarnings({
  "unused",
  "deprecation",
  "RedundantSuppression"
})
public final class ActivityCompassBinding implements ViewBinding {
  // Held privately and exposed only through getRoot, the view to hand to setContentView.
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  // The dial; EvnCompassActivity rotates it opposite to the heading.
  @NonNull
  public final ImageView ivCompassL;

  @NonNull
  public final TextView tvCompassStatus;

  @NonNull
  public final TextView tvDirection;

  @NonNull
  public final TextView tvDirection2;

  private ActivityCompassBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivCompassL, @NonNull TextView tvCompassStatus,
      @NonNull TextView tvDirection, @NonNull TextView tvDirection2) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivCompassL = ivCompassL;
    this.tvCompassStatus = tvCompassStatus;
    this.tvDirection = tvDirection;
    this.tvDirection2 = tvDirection2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompassBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is done by addView below.
    View root = inflater.inflate(R.layout.activity_compass, parent, false);
    // Passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompassBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was missing.
    int id;
    // The first absent id, in this order, is the one named in the exception.
    missingId: {
      id = R.id.iv_back;
      // ViewBindings.findChildViewById searches the views below rootView, not rootView itself.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_compass_l;
      ImageView ivCompassL = ViewBindings.findChildViewById(rootView, id);
      if (ivCompassL == null) {
        break missingId;
      }

      id = R.id.tv_compass_status;
      TextView tvCompassStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCompassStatus == null) {
        break missingId;
      }

      id = R.id.tv_direction;
      TextView tvDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvDirection == null) {
        break missingId;
      }

      id = R.id.tv_direction2;
      TextView tvDirection2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDirection2 == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast relies on the layout root being a
      // LinearLayout.
      return new ActivityCompassBinding((LinearLayout) rootView, ivBack, ivCompassL,
          tvCompassStatus, tvDirection, tvDirection2);
    }
    // getResourceName returns the full package:type/name form, so the message names the exact id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
