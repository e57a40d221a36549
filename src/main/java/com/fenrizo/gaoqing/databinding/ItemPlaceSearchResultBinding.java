/*
 * Binds the item_place_search_result layout: inflate turns the layout into views and hands the
 * root to bind, which fetches a pin image, two LinearLayout containers and two text views by id,
 * then wraps them with the RelativeLayout root. Every field is final and non-null once
 * construction succeeds, since bind throws instead of returning a partial binding.
 */
package com.fenrizo.gaoqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.gaoqing.R;

public final class ItemPlaceSearchResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPlacePin;

  @NonNull
  public final LinearLayout layoutAddCommon;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final TextView tvPlaceAddress;

  @NonNull
  public final TextView tvPlaceTitle;

  private ItemPlaceSearchResultBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivPlacePin, @NonNull LinearLayout layoutAddCommon,
      @NonNull LinearLayout layoutInfo, @NonNull TextView tvPlaceAddress,
      @NonNull TextView tvPlaceTitle) {
    this.rootView = rootView;
    this.ivPlacePin = ivPlacePin;
    this.layoutAddCommon = layoutAddCommon;
    this.layoutInfo = layoutInfo;
    this.tvPlaceAddress = tvPlaceAddress;
    this.tvPlaceTitle = tvPlaceTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaceSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaceSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the layout's root, not parent; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.item_place_search_result, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent needs to be non-null, as addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaceSearchResultBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with its id for the error message.
    int id;
    missingId: {
      // The five lookups run in this order and stop at the first absent view; later views are not
      // checked, so only one missing id is reported per call.
      id = R.id.ivPlacePin;
      ImageView ivPlacePin = ViewBindings.findChildViewById(rootView, id);
      if (ivPlacePin == null) {
        break missingId;
      }

      id = R.id.layoutAddCommon;
      // The generic result is cast to LinearLayout on assignment, so a view of another type under
      // this id throws ClassCastException rather than breaking out.
      LinearLayout layoutAddCommon = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddCommon == null) {
        break missingId;
      }

      id = R.id.layoutInfo;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.tvPlaceAddress;
      TextView tvPlaceAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceAddress == null) {
        break missingId;
      }

      id = R.id.tvPlaceTitle;
      TextView tvPlaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceTitle == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout root; it runs only after all five children are
      // found.
      return new ItemPlaceSearchResultBinding((RelativeLayout) rootView, ivPlacePin,
          layoutAddCommon, layoutInfo, tvPlaceAddress, tvPlaceTitle);
    }
    // Reached only by breaking out, so id is always set, for example
    // com.fenrizo.gaoqing:id/tvPlaceTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
