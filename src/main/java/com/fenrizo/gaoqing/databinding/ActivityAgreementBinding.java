/*
 * Wraps an inflated activity_agreement layout: inflate builds the view tree and hands it to bind,
 * which looks up four required child views by id and stores them in final fields alongside the
 * root. A caller that already has the view tree can call bind directly. Each lookup must succeed,
 * otherwise bind throws instead of returning a partial binding.
 */
package com.fenrizo.gaoqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.gaoqing.R;

/**
 * A view binding for {@link RelativeLayout} that is bound to a root element.
 * Generated from the layout file {@link R.layout#activity_agreement}.
 */
@SuppressWarnings({
  "unused",
  "deprecation",
  "RedundantSuppression"
})
public final class ActivityAgreementBinding implements ViewBinding {
  // Root of the bound tree; bind casts the passed view to RelativeLayout, so any other root type
  // fails with ClassCastException.
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAgreementBack;

  @NonNull
  public final FrameLayout llAgreementTop;

  @NonNull
  public final TextView tvAgreementTitle;

  @NonNull
  public final WebView wvAgreement;

  private ActivityAgreementBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAgreementBack, @NonNull FrameLayout llAgreementTop,
      @NonNull TextView tvAgreementTitle, @NonNull WebView wvAgreement) {
    this.rootView = rootView;
    this.ivAgreementBack = ivAgreementBack;
    this.llAgreementTop = llAgreementTop;
    this.tvAgreementTitle = tvAgreementTitle;
    this.wvAgreement = wvAgreement;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params from it, while attaching is left to
    // the next step; when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgreementBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before searching so that, on the first null, the break leaves id
    // naming that view for the error below; views after it are not searched.
    missingId: {
      id = R.id.iv_agreement_back;
      ImageView ivAgreementBack = ViewBindings.findChildViewById(rootView, id);
      if (ivAgreementBack == null) {
        break missingId;
      }

      id = R.id.ll_agreement_top;
      FrameLayout llAgreementTop = ViewBindings.findChildViewById(rootView, id);
      if (llAgreementTop == null) {
        break missingId;
      }

      id = R.id.tv_agreement_title;
      TextView tvAgreementTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreementTitle == null) {
        break missingId;
      }

      id = R.id.wv_agreement;
      WebView wvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (wvAgreement == null) {
        break missingId;
      }

      return new ActivityAgreementBinding((RelativeLayout) rootView, ivAgreementBack, llAgreementTop,
          tvAgreementTitle, wvAgreement);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
