/*
 * Gives typed access to the views of the store details screen layout. Callers either call inflate,
 * which hands the new root to bind, or pass a root inflated elsewhere straight to bind. bind looks
 * up each required child by id in a fixed order and builds an instance only once all of them are
 * found. Otherwise it throws, naming the first id that was absent. The object never changes after
 * construction, and getRoot returns the same view that bind received.
 */
package com.fenrizo.gaoqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.gaoqing.R;
import com.fenrizo.gaoqing.view.RatingStarView;

/**
 * The constructor is private, so instances come only from bind, and every public field is non-null
 * once an instance exists.
 */
public final class ActivityStoreDetailsBinding implements ViewBinding {
  /**
   * In this layout the root is the same object as detailRoot, because bind passes the one root
   * view into both constructor slots.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionGroup;

  @NonNull
  public final ConstraintLayout contentPanel;

  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final ConstraintLayout detailRoot;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout galleryContainer;

  @NonNull
  public final HorizontalScrollView galleryScroll;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imageDh;

  @NonNull
  public final ImageView imagePhone;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final ImageView ivPlayDecor;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivThemeBg;

  @NonNull
  public final LinearLayout layoutNavigate;

  @NonNull
  public final LinearLayout layoutPhone;

  @NonNull
  public final RatingStarView ratingView;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textJl;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView tvHighlight;

  @NonNull
  public final TextView tvNavigate;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvStatus;

  private ActivityStoreDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionGroup, @NonNull ConstraintLayout contentPanel,
      @NonNull NestedScrollView contentScroll, @NonNull ConstraintLayout detailRoot,
      @NonNull View divider, @NonNull LinearLayout galleryContainer,
      @NonNull HorizontalScrollView galleryScroll, @NonNull ImageView imageBack,
      @NonNull ImageView imageDh, @NonNull ImageView imagePhone, @NonNull ImageView ivFavorite,
      @NonNull ImageView ivPlayDecor, @NonNull ImageView ivSearch, @NonNull ImageView ivShare,
      @NonNull ImageView ivThemeBg, @NonNull LinearLayout layoutNavigate,
      @NonNull LinearLayout layoutPhone, @NonNull RatingStarView ratingView,
      @NonNull TextView textContent, @NonNull TextView textJl, @NonNull TextView textName,
      @NonNull TextView tvHighlight, @NonNull TextView tvNavigate, @NonNull TextView tvPhone,
      @NonNull TextView tvScore, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.actionGroup = actionGroup;
    this.contentPanel = contentPanel;
    this.contentScroll = contentScroll;
    this.detailRoot = detailRoot;
    this.divider = divider;
    this.galleryContainer = galleryContainer;
    this.galleryScroll = galleryScroll;
    this.imageBack = imageBack;
    this.imageDh = imageDh;
    this.imagePhone = imagePhone;
    this.ivFavorite = ivFavorite;
    this.ivPlayDecor = ivPlayDecor;
    this.ivSearch = ivSearch;
    this.ivShare = ivShare;
    this.ivThemeBg = ivThemeBg;
    this.layoutNavigate = layoutNavigate;
    this.layoutPhone = layoutPhone;
    this.ratingView = ratingView;
    this.textContent = textContent;
    this.textJl = textJl;
    this.textName = textName;
    this.tvHighlight = tvHighlight;
    this.tvNavigate = tvNavigate;
    this.tvPhone = tvPhone;
    this.tvScore = tvScore;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater ignores the root's layout_* attributes and returns it unattached,
   * leaving placement to the caller.
   */
  @NonNull
  public static ActivityStoreDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * False is passed to the inflater even when attachToParent is true, so the parent only shapes
   * the root's layout params and addView does the attaching. A null parent with attachToParent
   * true therefore fails with NullPointerException at addView.
   */
  @NonNull
  public static ActivityStoreDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_store_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required view is missing, the root is already in
    // parent when bind throws.
    return bind(root);
  }

  @NonNull
  public static ActivityStoreDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below. id is
    // reassigned before each lookup, so after a break it still holds the id whose lookup returned
    // null.
    missingId: {
      // Lookup order decides which id is reported when several are missing. For example, if both
      // actionGroup and tvStatus are absent, the break happens here first and the message names
      // actionGroup.
      id = R.id.actionGroup;
      LinearLayout actionGroup = ViewBindings.findChildViewById(rootView, id);
      if (actionGroup == null) {
        break missingId;
      }

      id = R.id.contentPanel;
      ConstraintLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.contentScroll;
      NestedScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      // detailRoot is the root itself rather than a child, so it needs no lookup. The cast throws
      // ClassCastException for a root that is not a ConstraintLayout, but only after actionGroup,
      // contentPanel and contentScroll have been found.
      ConstraintLayout detailRoot = (ConstraintLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.galleryContainer;
      LinearLayout galleryContainer = ViewBindings.findChildViewById(rootView, id);
      if (galleryContainer == null) {
        break missingId;
      }

      id = R.id.galleryScroll;
      HorizontalScrollView galleryScroll = ViewBindings.findChildViewById(rootView, id);
      if (galleryScroll == null) {
        break missingId;
      }

      id = R.id.imageBack;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.imageDh;
      ImageView imageDh = ViewBindings.findChildViewById(rootView, id);
      if (imageDh == null) {
        break missingId;
      }

      id = R.id.imagePhone;
      ImageView imagePhone = ViewBindings.findChildViewById(rootView, id);
      if (imagePhone == null) {
        break missingId;
      }

      id = R.id.ivFavorite;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.ivPlayDecor;
      ImageView ivPlayDecor = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayDecor == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivThemeBg;
      ImageView ivThemeBg = ViewBindings.findChildViewById(rootView, id);
      if (ivThemeBg == null) {
        break missingId;
      }

      id = R.id.layoutNavigate;
      LinearLayout layoutNavigate = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavigate == null) {
        break missingId;
      }

      id = R.id.layoutPhone;
      LinearLayout layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }

      // findChildViewById is generic in its return type, so the cast to RatingStarView happens at
      // this assignment. A view of another class carrying this id fails with ClassCastException
      // rather than being treated as missing.
      id = R.id.ratingView;
      RatingStarView ratingView = ViewBindings.findChildViewById(rootView, id);
      if (ratingView == null) {
        break missingId;
      }

      id = R.id.textContent;
      TextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.textJl;
      TextView textJl = ViewBindings.findChildViewById(rootView, id);
      if (textJl == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.tvHighlight;
      TextView tvHighlight = ViewBindings.findChildViewById(rootView, id);
      if (tvHighlight == null) {
        break missingId;
      }

      id = R.id.tvNavigate;
      TextView tvNavigate = ViewBindings.findChildViewById(rootView, id);
      if (tvNavigate == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; the root cast repeats the one made
      // for detailRoot.
      return new ActivityStoreDetailsBinding((ConstraintLayout) rootView, actionGroup, contentPanel,
          contentScroll, detailRoot, divider, galleryContainer, galleryScroll, imageBack, imageDh,
          imagePhone, ivFavorite, ivPlayDecor, ivSearch, ivShare, ivThemeBg, layoutNavigate,
          layoutPhone, ratingView, textContent, textJl, textName, tvHighlight, tvNavigate, tvPhone,
          tvScore, tvStatus);
    }
    // Turns the id left by the failing lookup into its resource name. A missing contentScroll, for
    // example, yields a name of the form package:id/contentScroll, which the message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so callers get no compile-time prompt to handle a layout
    // that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
