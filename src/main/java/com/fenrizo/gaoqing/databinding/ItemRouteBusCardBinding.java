/*
 * Binds the item_route_bus_card layout, whose root is a CardView: inflate builds the views from
 * the layout and passes the root to bind, which takes the card itself as cardBusRoute and looks up
 * a flag image, two LinearLayout containers and four text views by id. The resulting holder keeps
 * final references set once in the private constructor. cardBusRoute and getRoot() return the same
 * CardView.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.gaoqing.R;

public final class ItemRouteBusCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Not a child lookup: bind fills it with the root view, so it equals getRoot().
   */
  @NonNull
  public final CardView cardBusRoute;

  @NonNull
  public final ImageView ivSchemeFlag;

  @NonNull
  public final LinearLayout layoutCardContent;

  @NonNull
  public final LinearLayout layoutTimeline;

  @NonNull
  public final TextView tvSchemeDuration;

  @NonNull
  public final TextView tvSchemePrice;

  @NonNull
  public final TextView tvSchemeTitle;

  @NonNull
  public final TextView tvSchemeWalk;

  private ItemRouteBusCardBinding(@NonNull CardView rootView, @NonNull CardView cardBusRoute,
      @NonNull ImageView ivSchemeFlag, @NonNull LinearLayout layoutCardContent,
      @NonNull LinearLayout layoutTimeline, @NonNull TextView tvSchemeDuration,
      @NonNull TextView tvSchemePrice, @NonNull TextView tvSchemeTitle,
      @NonNull TextView tvSchemeWalk) {
    this.rootView = rootView;
    this.cardBusRoute = cardBusRoute;
    this.ivSchemeFlag = ivSchemeFlag;
    this.layoutCardContent = layoutCardContent;
    this.layoutTimeline = layoutTimeline;
    this.tvSchemeDuration = tvSchemeDuration;
    this.tvSchemePrice = tvSchemePrice;
    this.tvSchemeTitle = tvSchemeTitle;
    this.tvSchemeWalk = tvSchemeWalk;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouteBusCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteBusCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced false in this call so the result is the CardView root itself;
    // parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.item_route_bus_card, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteBusCardBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with its id for the error message.
    int id;
    missingId: {
      // The root cast runs first, before any id lookup, so a root that is not a CardView throws
      // ClassCastException rather than the missing-view error.
      CardView cardBusRoute = (CardView) rootView;

      // Lookups go in this order and stop at the first absent view; with ivSchemeFlag present but
      // layoutCardContent absent, id ends as R.id.layoutCardContent.
      id = R.id.ivSchemeFlag;
      ImageView ivSchemeFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivSchemeFlag == null) {
        break missingId;
      }

      id = R.id.layoutCardContent;
      LinearLayout layoutCardContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardContent == null) {
        break missingId;
      }

      id = R.id.layoutTimeline;
      LinearLayout layoutTimeline = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimeline == null) {
        break missingId;
      }

      id = R.id.tvSchemeDuration;
      TextView tvSchemeDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvSchemeDuration == null) {
        break missingId;
      }

      id = R.id.tvSchemePrice;
      TextView tvSchemePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvSchemePrice == null) {
        break missingId;
      }

      id = R.id.tvSchemeTitle;
      TextView tvSchemeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSchemeTitle == null) {
        break missingId;
      }

      id = R.id.tvSchemeWalk;
      TextView tvSchemeWalk = ViewBindings.findChildViewById(rootView, id);
      if (tvSchemeWalk == null) {
        break missingId;
      }

      // The root view goes in twice: once as the root and once, through cardBusRoute, as a named
      // field.
      return new ItemRouteBusCardBinding((CardView) rootView, cardBusRoute, ivSchemeFlag,
          layoutCardContent, layoutTimeline, tvSchemeDuration, tvSchemePrice, tvSchemeTitle,
          tvSchemeWalk);
    }
    // getResourceName turns the int id back into package:type/name form, for example
    // com.fenrizo.gaoqing:id/tvSchemeWalk.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
