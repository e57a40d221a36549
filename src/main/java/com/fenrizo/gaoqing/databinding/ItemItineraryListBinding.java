/*
 * Binds the item_itinerary_list layout to typed fields: inflate builds the view tree from the
 * layout and passes its root to bind, which resolves the delete icon and five text views by id and
 * returns a holder with final references. itemMain is not looked up; it is the FrameLayout root
 * itself, so itemMain and getRoot() return the same view. The single-argument inflate leaves the
 * result detached for the caller to add.
 */
package com.fenrizo.gaoqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.gaoqing.R;

public final class ItemItineraryListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgDelete;

  /**
   * Same object as rootView: bind assigns it from the cast root, not from a child lookup.
   */
  @NonNull
  public final FrameLayout itemMain;

  @NonNull
  public final TextView tvEndAddress;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStartAddress;

  @NonNull
  public final TextView tvStartTime;

  private ItemItineraryListBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgDelete,
      @NonNull FrameLayout itemMain, @NonNull TextView tvEndAddress, @NonNull TextView tvEndTime,
      @NonNull TextView tvName, @NonNull TextView tvStartAddress, @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.imgDelete = imgDelete;
    this.itemMain = itemMain;
    this.tvEndAddress = tvEndAddress;
    this.tvEndTime = tvEndTime;
    this.tvName = tvName;
    this.tvStartAddress = tvStartAddress;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemItineraryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemItineraryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root take parent-derived layout params while
    // inflate still returns the layout root, which bind requires.
    View root = inflater.inflate(R.layout.item_itinerary_list, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemItineraryListBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.img_delete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      // Casting here, after img_delete is found, means a root that is not a FrameLayout throws
      // ClassCastException before the text views are checked.
      FrameLayout itemMain = (FrameLayout) rootView;

      // Lookups run in a fixed order, so with both tv_end_address and tv_name missing the error
      // names tv_end_address.
      id = R.id.tv_end_address;
      TextView tvEndAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvEndAddress == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_start_address;
      TextView tvStartAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvStartAddress == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      return new ItemItineraryListBinding((FrameLayout) rootView, imgDelete, itemMain, tvEndAddress,
          tvEndTime, tvName, tvStartAddress, tvStartTime);
    }
    // id still holds the last id tried, which is the one whose lookup returned null, for example
    // R.id.tv_start_time when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
