/*
 * Binds the activity_places_details layout. inflate builds the tree, adds it to a parent only on
 * request, and passes its root to bind, which finds six child views by ID and stores them in final
 * fields. bind stops at the first ID it cannot resolve and throws with that ID's resource name, so
 * an instance always holds all six views. The root must be a FrameLayout, and that cast happens
 * only after every lookup succeeds.
 */
package com.fenrizo.gaoqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.gaoqing.R;

public final class ActivityPlacesDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText edtSearchKeyword;

  @NonNull
  public final ImageView ivSearchBack;

  @NonNull
  public final LinearLayout layoutSearchPanel;

  @NonNull
  public final ProgressBar progressSearch;

  @NonNull
  public final RecyclerView rvSearchPlaces;

  @NonNull
  public final TextView tvEmptySearch;

  /**
   * Private, so bind is the only source of instances and of the guarantee that each field is
   * non-null.
   */
  private ActivityPlacesDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull EditText edtSearchKeyword, @NonNull ImageView ivSearchBack,
      @NonNull LinearLayout layoutSearchPanel, @NonNull ProgressBar progressSearch,
      @NonNull RecyclerView rvSearchPlaces, @NonNull TextView tvEmptySearch) {
    this.rootView = rootView;
    this.edtSearchKeyword = edtSearchKeyword;
    this.ivSearchBack = ivSearchBack;
    this.layoutSearchPanel = layoutSearchPanel;
    this.progressSearch = progressSearch;
    this.rvSearchPlaces = rvSearchPlaces;
    this.tvEmptySearch = tvEmptySearch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlacesDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlacesDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the returned view is the layout root rather than parent. parent still
    // shapes the root's layout parameters, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_places_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlacesDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one missing is reported by its ID.
    int id;
    // A failed lookup leaves id at that view's resource ID and jumps past the return. With
    // ivSearchBack and tvEmptySearch both absent, id stays R.id.ivSearchBack and only that one is
    // reported.
    missingId: {
      id = R.id.edtSearchKeyword;
      EditText edtSearchKeyword = ViewBindings.findChildViewById(rootView, id);
      if (edtSearchKeyword == null) {
        break missingId;
      }

      id = R.id.ivSearchBack;
      ImageView ivSearchBack = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchBack == null) {
        break missingId;
      }

      id = R.id.layoutSearchPanel;
      LinearLayout layoutSearchPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchPanel == null) {
        break missingId;
      }

      id = R.id.progressSearch;
      ProgressBar progressSearch = ViewBindings.findChildViewById(rootView, id);
      if (progressSearch == null) {
        break missingId;
      }

      id = R.id.rvSearchPlaces;
      RecyclerView rvSearchPlaces = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchPlaces == null) {
        break missingId;
      }

      id = R.id.tvEmptySearch;
      TextView tvEmptySearch = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptySearch == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all six views are found, so a root of another type
      // throws ClassCastException rather than producing the missing-view message.
      return new ActivityPlacesDetailsBinding((FrameLayout) rootView, edtSearchKeyword, ivSearchBack,
          layoutSearchPanel, progressSearch, rvSearchPlaces, tvEmptySearch);
    }
    // Yields a name in package:type/entry form, for example com.fenrizo.gaoqing:id/rvSearchPlaces,
    // which the thrown message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
