/*
 * Binds the activity_collection layout, whose root is a ConstraintLayout exposed both through
 * getRoot and through the public field main. inflate creates the tree detached, attaches it to a
 * parent on request, and passes the root to bind, which resolves sixteen required child views in a
 * fixed order before building the binding. The first absent view stops the search and produces a
 * NullPointerException naming it. Three of the fields are typed only as View, so any widget class
 * under those ids is accepted.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.gaoqing.R;

/**
 * A view binding for {@link ConstraintLayout} that is bound to a root element.
 * Generated from the layout file {@link R.layout#activity_collection}.
 */
@SuppressWarnings({
  "unused",
  "deprecation",
  "RedundantSuppression"
})
public final class ActivityCollectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final LinearLayout layoutTabs;

  @NonNull
  public final LinearLayout layoutToolbar;

  // Holds the same object as rootView; bind casts the root rather than searching for a child, so
  // this field can never be absent.
  @NonNull
  public final ConstraintLayout main;

  // The binding only stores the list; no adapter or layout manager is set here, so the caller must
  // configure it before it shows items.
  @NonNull
  public final RecyclerView rvCollectionList;

  @NonNull
  public final LinearLayout tabFood;

  @NonNull
  public final LinearLayout tabPlay;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvTabFood;

  @NonNull
  public final TextView tvTabPlay;

  @NonNull
  public final TextView tvTitle;

  // Declared as plain View, so bind accepts any widget class under these three ids without a
  // ClassCastException.
  @NonNull
  public final View viewTabFoodIndicator;

  @NonNull
  public final View viewTabPlayIndicator;

  @NonNull
  public final View viewToolbarDivider;

  // Private, so bind is the only way in; main and rootView receive the same object.
  private ActivityCollectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivDelete, @NonNull LinearLayout layoutEmpty,
      @NonNull LinearLayout layoutTabs, @NonNull LinearLayout layoutToolbar,
      @NonNull ConstraintLayout main, @NonNull RecyclerView rvCollectionList,
      @NonNull LinearLayout tabFood, @NonNull LinearLayout tabPlay, @NonNull TextView tvEdit,
      @NonNull TextView tvEmpty, @NonNull TextView tvTabFood, @NonNull TextView tvTabPlay,
      @NonNull TextView tvTitle, @NonNull View viewTabFoodIndicator,
      @NonNull View viewTabPlayIndicator, @NonNull View viewToolbarDivider) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivDelete = ivDelete;
    this.layoutEmpty = layoutEmpty;
    this.layoutTabs = layoutTabs;
    this.layoutToolbar = layoutToolbar;
    this.main = main;
    this.rvCollectionList = rvCollectionList;
    this.tabFood = tabFood;
    this.tabPlay = tabPlay;
    this.tvEdit = tvEdit;
    this.tvEmpty = tvEmpty;
    this.tvTabFood = tvTabFood;
    this.tvTabPlay = tvTabPlay;
    this.tvTitle = tvTitle;
    this.viewTabFoodIndicator = viewTabFoodIndicator;
    this.viewTabPlayIndicator = viewTabPlayIndicator;
    this.viewToolbarDivider = viewToolbarDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets default layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the new root rather than the parent, which
    // bind needs; the parent, if given, only supplies layout params at this point.
    View root = inflater.inflate(R.layout.activity_collection, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCollectionBinding bind(@NonNull View rootView) {
    int id;
    // All sixteen lookups run in order inside this block; any null jumps past the return to the
    // error code, carrying the id of that lookup in id.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.layoutTabs;
      LinearLayout layoutTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabs == null) {
        break missingId;
      }

      id = R.id.layoutToolbar;
      LinearLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      // Placed between lookups, so with a non-ConstraintLayout root the first five lookups run and
      // then this cast throws ClassCastException before rvCollectionList is searched.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.rvCollectionList;
      // A view with this id that is not a RecyclerView fails the implicit cast on assignment, not
      // the null check.
      RecyclerView rvCollectionList = ViewBindings.findChildViewById(rootView, id);
      if (rvCollectionList == null) {
        break missingId;
      }

      id = R.id.tabFood;
      LinearLayout tabFood = ViewBindings.findChildViewById(rootView, id);
      if (tabFood == null) {
        break missingId;
      }

      id = R.id.tabPlay;
      LinearLayout tabPlay = ViewBindings.findChildViewById(rootView, id);
      if (tabPlay == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvTabFood;
      TextView tvTabFood = ViewBindings.findChildViewById(rootView, id);
      if (tvTabFood == null) {
        break missingId;
      }

      id = R.id.tvTabPlay;
      TextView tvTabPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvTabPlay == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewTabFoodIndicator;
      View viewTabFoodIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewTabFoodIndicator == null) {
        break missingId;
      }

      id = R.id.viewTabPlayIndicator;
      View viewTabPlayIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewTabPlayIndicator == null) {
        break missingId;
      }

      id = R.id.viewToolbarDivider;
      View viewToolbarDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewToolbarDivider == null) {
        break missingId;
      }

      // rootView is cast again here; it already succeeded as main above, so this cast cannot fail
      // at this point.
      return new ActivityCollectionBinding((ConstraintLayout) rootView, ivBack, ivDelete,
          layoutEmpty, layoutTabs, layoutToolbar, main, rvCollectionList, tabFood, tabPlay, tvEdit,
          tvEmpty, tvTabFood, tvTabPlay, tvTitle, viewTabFoodIndicator, viewTabPlayIndicator,
          viewToolbarDivider);
    }
    // Reached only by a break; the message names the view, e.g.
    // com.fenrizo.gaoqing:id/tvEdit when that one is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown from bind and also from both inflate overloads, which call bind after inflating.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
