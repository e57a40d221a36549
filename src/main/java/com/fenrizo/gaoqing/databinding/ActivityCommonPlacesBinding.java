/*
 * Binds the activity_common_places layout: inflate builds the tree detached, optionally adds it to
 * a parent, and passes the root to bind, which resolves ten required child views and stores them
 * with the ConstraintLayout root in final fields. Lookups follow a fixed order and stop at the
 * first absent view, which is reported by resource name in a NullPointerException.
 */
package com.fenrizo.gaoqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.gaoqing.R;

/**
 * A view binding for {@link ConstraintLayout} that is bound to a root element.
 * Generated from the layout file {@link R.layout#activity_common_places}.
 */
@SuppressWarnings({
  "unused",
  "deprecation",
  "RedundantSuppression"
})
public final class ActivityCommonPlacesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutAddPlace;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutCustomPlaces;

  @NonNull
  public final LinearLayout layoutFeaturedPlaces;

  @NonNull
  public final LinearLayout layoutOtherHeader;

  // A ConstraintLayout found by id beneath the root, distinct from rootView even though both share
  // the type.
  @NonNull
  public final ConstraintLayout layoutTopBar;

  // The binding stores this ScrollView and the other containers but adds no children to any of
  // them.
  @NonNull
  public final ScrollView scrollPlaces;

  @NonNull
  public final TextView tvManageAll;

  @NonNull
  public final TextView tvTitle;

  // Private constructor; it relies on bind to pass non-null views and performs no checks of its
  // own.
  private ActivityCommonPlacesBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout layoutAddPlace, @NonNull LinearLayout layoutContent,
      @NonNull LinearLayout layoutCustomPlaces, @NonNull LinearLayout layoutFeaturedPlaces,
      @NonNull LinearLayout layoutOtherHeader, @NonNull ConstraintLayout layoutTopBar,
      @NonNull ScrollView scrollPlaces, @NonNull TextView tvManageAll, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.layoutAddPlace = layoutAddPlace;
    this.layoutContent = layoutContent;
    this.layoutCustomPlaces = layoutCustomPlaces;
    this.layoutFeaturedPlaces = layoutFeaturedPlaces;
    this.layoutOtherHeader = layoutOtherHeader;
    this.layoutTopBar = layoutTopBar;
    this.scrollPlaces = scrollPlaces;
    this.tvManageAll = tvManageAll;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonPlacesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonPlacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, which bind expects;
    // attaching, if requested, happens next.
    View root = inflater.inflate(R.layout.activity_common_places, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonPlacesBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: success through all ten lookups returns from inside, and each failure breaks
    // out with id still set to the view that was not found.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layoutAddPlace;
      LinearLayout layoutAddPlace = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddPlace == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutCustomPlaces;
      LinearLayout layoutCustomPlaces = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomPlaces == null) {
        break missingId;
      }

      id = R.id.layoutFeaturedPlaces;
      LinearLayout layoutFeaturedPlaces = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeaturedPlaces == null) {
        break missingId;
      }

      id = R.id.layoutOtherHeader;
      LinearLayout layoutOtherHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutOtherHeader == null) {
        break missingId;
      }

      id = R.id.layoutTopBar;
      // Typed lookup: a view with this id of another class throws ClassCastException at assignment
      // instead of breaking out.
      ConstraintLayout layoutTopBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopBar == null) {
        break missingId;
      }

      id = R.id.scrollPlaces;
      ScrollView scrollPlaces = ViewBindings.findChildViewById(rootView, id);
      if (scrollPlaces == null) {
        break missingId;
      }

      id = R.id.tvManageAll;
      TextView tvManageAll = ViewBindings.findChildViewById(rootView, id);
      if (tvManageAll == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens last, after every lookup, so a non-ConstraintLayout root fails here
      // with ClassCastException.
      return new ActivityCommonPlacesBinding((ConstraintLayout) rootView, ivBack, layoutAddPlace,
          layoutContent, layoutCustomPlaces, layoutFeaturedPlaces, layoutOtherHeader, layoutTopBar,
          scrollPlaces, tvManageAll, tvTitle);
    }
    // Reached only by a break, e.g. yielding com.fenrizo.gaoqing:id/tvManageAll when that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Both inflate overloads reach this throw through bind when the inflated layout lacks a
    // required id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
