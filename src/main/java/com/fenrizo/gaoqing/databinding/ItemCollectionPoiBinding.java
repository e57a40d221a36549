/*
 * Holds typed references to the views of one item_collection_poi row, whose root is a CardView.
 * inflate builds the row and calls bind. bind finds twelve child views by ID, takes itemMain from
 * the root itself, and passes all of them to the private constructor. A missing child stops
 * construction with a NullPointerException naming the first ID not found. Every public field is
 * set once and is non-null.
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

public final class ItemCollectionPoiBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot typed as CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnNavigate;

  @NonNull
  public final ImageView imageHead;

  /**
   * Refers to the same object as rootView, because bind fills it from the root rather than by a
   * lookup.
   */
  @NonNull
  public final CardView itemMain;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final LinearLayout layoutAddress;

  @NonNull
  public final LinearLayout layoutMeta;

  @NonNull
  public final TextView textJl;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvFooter;

  @NonNull
  public final TextView tvPerCost;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvTaste;

  /**
   * Only bind calls this constructor, and it passes the root twice, as rootView and as itemMain.
   */
  private ItemCollectionPoiBinding(@NonNull CardView rootView, @NonNull TextView btnNavigate,
      @NonNull ImageView imageHead, @NonNull CardView itemMain, @NonNull ImageView ivSelect,
      @NonNull LinearLayout layoutAddress, @NonNull LinearLayout layoutMeta, @NonNull TextView textJl,
      @NonNull TextView textName, @NonNull TextView tvAddress, @NonNull TextView tvFooter,
      @NonNull TextView tvPerCost, @NonNull TextView tvScore, @NonNull TextView tvTaste) {
    this.rootView = rootView;
    this.btnNavigate = btnNavigate;
    this.imageHead = imageHead;
    this.itemMain = itemMain;
    this.ivSelect = ivSelect;
    this.layoutAddress = layoutAddress;
    this.layoutMeta = layoutMeta;
    this.textJl = textJl;
    this.textName = textName;
    this.tvAddress = tvAddress;
    this.tvFooter = tvFooter;
    this.tvPerCost = tvPerCost;
    this.tvScore = tvScore;
    this.tvTaste = tvTaste;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollectionPoiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the card's layout_ attributes are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollectionPoiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. When attachToParent is true, parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.item_collection_poi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of an item_collection_poi tree and must be a CardView, since it is
   * cast twice.
   */
  @NonNull
  public static ItemCollectionPoiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each lookup, so a break leaves the first missing ID in lookup order for
    // the error message below.
    missingId: {
      id = R.id.btnNavigate;
      TextView btnNavigate = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigate == null) {
        break missingId;
      }

      id = R.id.image_head;
      ImageView imageHead = ViewBindings.findChildViewById(rootView, id);
      if (imageHead == null) {
        break missingId;
      }

      // findChildViewById never matches the root, so the root is cast directly. For this reason
      // itemMain has no null check and cannot be reported as missing.
      CardView itemMain = (CardView) rootView;

      id = R.id.ivSelect;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.layoutAddress;
      LinearLayout layoutAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddress == null) {
        break missingId;
      }

      id = R.id.layoutMeta;
      LinearLayout layoutMeta = ViewBindings.findChildViewById(rootView, id);
      if (layoutMeta == null) {
        break missingId;
      }

      id = R.id.text_jl;
      TextView textJl = ViewBindings.findChildViewById(rootView, id);
      if (textJl == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvFooter;
      TextView tvFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        break missingId;
      }

      id = R.id.tvPerCost;
      TextView tvPerCost = ViewBindings.findChildViewById(rootView, id);
      if (tvPerCost == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvTaste;
      TextView tvTaste = ViewBindings.findChildViewById(rootView, id);
      if (tvTaste == null) {
        break missingId;
      }

      // Reached only when all twelve lookups have found a view.
      return new ItemCollectionPoiBinding((CardView) rootView, btnNavigate, imageHead, itemMain,
          ivSelect, layoutAddress, layoutMeta, textJl, textName, tvAddress, tvFooter, tvPerCost,
          tvScore, tvTaste);
    }
    // For example, if btnNavigate is present but image_head is absent, id holds R.id.image_head
    // and the message ends in id/image_head.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
