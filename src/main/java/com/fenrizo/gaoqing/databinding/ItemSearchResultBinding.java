/*
 * Binds the item_search_result layout: inflate turns the layout into views and sends the
 * RelativeLayout root to bind, which looks up an icon, an info container and three text views by
 * id and wraps them in a holder with final fields. bind either returns a holder with every field
 * set or throws, naming the first view it could not find.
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

public final class ItemSearchResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLocIcon;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvTitle;

  private ItemSearchResultBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLocIcon,
      @NonNull LinearLayout llInfo, @NonNull TextView tvAddress, @NonNull TextView tvDistance,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivLocIcon = ivLocIcon;
    this.llInfo = llInfo;
    this.tvAddress = tvAddress;
    this.tvDistance = tvDistance;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call so the returned view is the layout root; attachment, if
    // asked for, happens next through addView.
    View root = inflater.inflate(R.layout.item_search_result, parent, false);
    if (attachToParent) {
      // parent must be non-null here, since the nullable parameter is dereferenced when
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with its id for the error message.
    int id;
    missingId: {
      // Order matters only for the error: the first absent id in this sequence is the one
      // reported, and later views are not looked up.
      id = R.id.iv_loc_icon;
      ImageView ivLocIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLocIcon == null) {
        break missingId;
      }

      id = R.id.ll_info;
      // The result is cast to LinearLayout on assignment, so a view of another type under ll_info
      // throws ClassCastException.
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ItemSearchResultBinding((RelativeLayout) rootView, ivLocIcon, llInfo, tvAddress,
          tvDistance, tvTitle);
    }
    // The message carries the full resource name, for example
    // com.fenrizo.gaoqing:id/tv_distance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
