/*
 * Binds the item_common layout: inflate turns the layout into views and hands the root to bind,
 * which looks up the image and text child by id and wraps them with the LinearLayout root in a
 * holder with final fields. Callers either inflate fresh views or call bind on a view they already
 * inflated.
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

public final class ItemCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgZuo;

  @NonNull
  public final TextView tvLoname;

  private ItemCommonBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgZuo,
      @NonNull TextView tvLoname) {
    this.rootView = rootView;
    this.imgZuo = imgZuo;
    this.tvLoname = tvLoname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than parent, which
    // bind needs; parent is still passed so the root gets layout params from it.
    View root = inflater.inflate(R.layout.item_common, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, as addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.img_zuo;
      ImageView imgZuo = ViewBindings.findChildViewById(rootView, id);
      if (imgZuo == null) {
        break missingId;
      }

      id = R.id.tv_loname;
      TextView tvLoname = ViewBindings.findChildViewById(rootView, id);
      if (tvLoname == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a LinearLayout; another root type throws
      // ClassCastException here, after both lookups pass.
      return new ItemCommonBinding((LinearLayout) rootView, imgZuo, tvLoname);
    }
    // Reached only after a failed lookup, so id names the first missing view, for example
    // com.fenrizo.gaoqing:id/tv_loname.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
