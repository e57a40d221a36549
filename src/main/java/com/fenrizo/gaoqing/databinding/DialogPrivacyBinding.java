/*
 * Binds the privacy dialog layout, whose root is a RelativeLayout rather than the LinearLayout
 * used by the other dialog bindings here. It exposes a content container and three text views.
 * inflate loads dialog_privacy and passes the root to bind. bind resolves ll_content, tv_agree,
 * tv_disagree and tv_privacy_content in that order, and throws naming the first absent id before
 * any cast or construction.
 */
package com.fenrizo.gaoqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.gaoqing.R;

/**
 * 隐私政策弹窗的布局，提供“同意”和“拒绝”按钮，并显示隐私政策内容文本。
 */
public final class DialogPrivacyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by id as a child like the text views; it is separate from the root, which only getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvDisagree;

  @NonNull
  public final TextView tvPrivacyContent;

  private DialogPrivacyBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llContent,
      @NonNull TextView tvAgree, @NonNull TextView tvDisagree,
      @NonNull TextView tvPrivacyContent) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.tvAgree = tvAgree;
    this.tvDisagree = tvDisagree;
    this.tvPrivacyContent = tvPrivacyContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps the two steps apart, so the root is
    // attached before bind validates its children.
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If ll_content and any later view are both missing, this first check breaks, and ll_content
      // is the id named in the exception.
      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_disagree;
      TextView tvDisagree = ViewBindings.findChildViewById(rootView, id);
      if (tvDisagree == null) {
        break missingId;
      }

      id = R.id.tv_privacy_content;
      TextView tvPrivacyContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyContent == null) {
        break missingId;
      }

      // The RelativeLayout cast makes bind reject a root of another type with ClassCastException,
      // but only after all four children are found.
      return new DialogPrivacyBinding((RelativeLayout) rootView, llContent, tvAgree, tvDisagree,
          tvPrivacyContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
