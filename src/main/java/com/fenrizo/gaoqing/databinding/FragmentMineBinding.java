/*
 * Gives the "mine" screen code typed handles to six ImageViews and five RelativeLayouts in the
 * fragment_mine layout. inflate loads the layout without attaching it, optionally adds the root to
 * a parent, and hands that root to bind. bind looks up each child by id in order and stops at the
 * first one it cannot find, throwing a NullPointerException with that id's resource name.
 * Otherwise it casts the root to ConstraintLayout and builds the binding.
 */
package com.fenrizo.gaoqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.gaoqing.R;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgBanben;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView imgMine;

  @NonNull
  public final ImageView imgYijian;

  @NonNull
  public final ImageView imgYong;

  @NonNull
  public final ImageView imgYszc;

  @NonNull
  public final RelativeLayout rlContactUs;

  @NonNull
  public final RelativeLayout rlFeedback;

  @NonNull
  public final RelativeLayout rlPrivacyPolicy;

  @NonNull
  public final RelativeLayout rlUserAgreement;

  @NonNull
  public final RelativeLayout rlVersionUpdate;

  /**
   * Arguments are positional and several share a type, so their order must match the field list;
   * bind calls this only once every lookup is non-null.
   */
  private FragmentMineBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgBanben,
      @NonNull ImageView imgLogo, @NonNull ImageView imgMine, @NonNull ImageView imgYijian,
      @NonNull ImageView imgYong, @NonNull ImageView imgYszc, @NonNull RelativeLayout rlContactUs,
      @NonNull RelativeLayout rlFeedback, @NonNull RelativeLayout rlPrivacyPolicy,
      @NonNull RelativeLayout rlUserAgreement, @NonNull RelativeLayout rlVersionUpdate) {
    this.rootView = rootView;
    this.imgBanben = imgBanben;
    this.imgLogo = imgLogo;
    this.imgMine = imgMine;
    this.imgYijian = imgYijian;
    this.imgYong = imgYong;
    this.imgYszc = imgYszc;
    this.rlContactUs = rlContactUs;
    this.rlFeedback = rlFeedback;
    this.rlPrivacyPolicy = rlPrivacyPolicy;
    this.rlUserAgreement = rlUserAgreement;
    this.rlVersionUpdate = rlVersionUpdate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root rather than parent, while parent still supplies the
    // root's layout params. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, and the cast runs only after all eleven lookups succeed.
   * A wrong root type therefore surfaces as a ClassCastException, and a missing child as a
   * NullPointerException.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      // These ids use underscores, such as img_banben, while the locals and fields use their
      // camel-case forms.
      id = R.id.img_banben;
      ImageView imgBanben = ViewBindings.findChildViewById(rootView, id);
      if (imgBanben == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.img_mine;
      ImageView imgMine = ViewBindings.findChildViewById(rootView, id);
      if (imgMine == null) {
        break missingId;
      }

      id = R.id.img_yijian;
      ImageView imgYijian = ViewBindings.findChildViewById(rootView, id);
      if (imgYijian == null) {
        break missingId;
      }

      id = R.id.img_yong;
      ImageView imgYong = ViewBindings.findChildViewById(rootView, id);
      if (imgYong == null) {
        break missingId;
      }

      id = R.id.img_yszc;
      ImageView imgYszc = ViewBindings.findChildViewById(rootView, id);
      if (imgYszc == null) {
        break missingId;
      }

      id = R.id.rlContactUs;
      RelativeLayout rlContactUs = ViewBindings.findChildViewById(rootView, id);
      if (rlContactUs == null) {
        break missingId;
      }

      id = R.id.rlFeedback;
      RelativeLayout rlFeedback = ViewBindings.findChildViewById(rootView, id);
      if (rlFeedback == null) {
        break missingId;
      }

      id = R.id.rlPrivacyPolicy;
      RelativeLayout rlPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (rlPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.rlUserAgreement;
      RelativeLayout rlUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (rlUserAgreement == null) {
        break missingId;
      }

      id = R.id.rlVersionUpdate;
      RelativeLayout rlVersionUpdate = ViewBindings.findChildViewById(rootView, id);
      if (rlVersionUpdate == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, so each constructor argument is non-null
      // here.
      return new FragmentMineBinding((ConstraintLayout) rootView, imgBanben, imgLogo, imgMine,
          imgYijian, imgYong, imgYszc, rlContactUs, rlFeedback, rlPrivacyPolicy, rlUserAgreement,
          rlVersionUpdate);
    }
    // Reachable only through a break, so id is the first lookup that returned null; with both
    // rlFeedback and rlVersionUpdate absent, the message names rlFeedback.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
