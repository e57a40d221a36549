/*
 * Binds the item_searchhistory layout: inflate builds the views and passes the RelativeLayout root
 * to bind, which looks up a place image, a text container and two text views by id, then returns a
 * holder whose fields are final and non-null. A layout missing any of those views fails fast in
 * bind instead of yielding a partial holder.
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

public final class ItemSearchhistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPlace;

  @NonNull
  public final LinearLayout layoutText;

  @NonNull
  public final TextView tvLocal;

  @NonNull
  public final TextView tvLocaldetails;

  private ItemSearchhistoryBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivPlace,
      @NonNull LinearLayout layoutText, @NonNull TextView tvLocal,
      @NonNull TextView tvLocaldetails) {
    this.rootView = rootView;
    this.ivPlace = ivPlace;
    this.layoutText = layoutText;
    this.tvLocal = tvLocal;
    this.tvLocaldetails = tvLocaldetails;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchhistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchhistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so inflate returns the layout root itself; parent, if any, still
    // sets its layout params.
    View root = inflater.inflate(R.layout.item_searchhistory, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchhistoryBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with its id for the error message.
    int id;
    missingId: {
      // The four lookups stop at the first null; with both tv_local and tv_localdetails absent,
      // only tv_local is reported.
      id = R.id.iv_place;
      ImageView ivPlace = ViewBindings.findChildViewById(rootView, id);
      if (ivPlace == null) {
        break missingId;
      }

      id = R.id.layout_text;
      // Assigned through a generic cast, so a non-LinearLayout view with id layout_text throws
      // ClassCastException.
      LinearLayout layoutText = ViewBindings.findChildViewById(rootView, id);
      if (layoutText == null) {
        break missingId;
      }

      id = R.id.tv_local;
      TextView tvLocal = ViewBindings.findChildViewById(rootView, id);
      if (tvLocal == null) {
        break missingId;
      }

      id = R.id.tv_localdetails;
      TextView tvLocaldetails = ViewBindings.findChildViewById(rootView, id);
      if (tvLocaldetails == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and runs only once all four children are found.
      return new ItemSearchhistoryBinding((RelativeLayout) rootView, ivPlace, layoutText, tvLocal,
          tvLocaldetails);
    }
    // id holds the failed lookup, so the message names one view, for example
    // com.fenrizo.gaoqing:id/tv_local.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
