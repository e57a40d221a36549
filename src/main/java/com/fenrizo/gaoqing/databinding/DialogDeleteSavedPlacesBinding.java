/*
 * Binds the saved places delete dialog layout, giving typed access to two action text views and a
 * message view under a LinearLayout root. Views come either from inflate, which loads
 * dialog_delete_saved_places, or from bind on a root inflated elsewhere. bind fails with
 * NullPointerException at the first absent id; otherwise it returns an instance whose fields stay
 * fixed for its lifetime.
 */
package com.fenrizo.gaoqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.gaoqing.R;

/**
 * 收藏地点删除确认弹窗的布局，提供“取消”和“删除”按钮，并显示确认删除的文本提示。
 */
public final class DialogDeleteSavedPlacesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancelDelete;

  @NonNull
  public final TextView btnConfirmDelete;

  @NonNull
  public final TextView tvDeleteMessage;

  private DialogDeleteSavedPlacesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancelDelete, @NonNull TextView btnConfirmDelete,
      @NonNull TextView tvDeleteMessage) {
    this.rootView = rootView;
    this.btnCancelDelete = btnCancelDelete;
    this.btnConfirmDelete = btnConfirmDelete;
    this.tvDeleteMessage = tvDeleteMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteSavedPlacesBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater ignores the root's layout_* attributes and returns the root
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteSavedPlacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_delete_saved_places, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteSavedPlacesBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order cancel, confirm, message. For example, if only btnConfirmDelete is
    // absent, the second check breaks with id set to it, and the message names btnConfirmDelete.
    missingId: {
      id = R.id.btnCancelDelete;
      TextView btnCancelDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelDelete == null) {
        break missingId;
      }

      id = R.id.btnConfirmDelete;
      TextView btnConfirmDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmDelete == null) {
        break missingId;
      }

      id = R.id.tvDeleteMessage;
      TextView tvDeleteMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteMessage == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, so a wrong root type is reported only once all three
      // children have been found.
      return new DialogDeleteSavedPlacesBinding((LinearLayout) rootView, btnCancelDelete,
          btnConfirmDelete, tvDeleteMessage);
    }
    // getResourceName turns the last assigned id into a readable name. It runs only on this
    // failure path, so a successful bind does no name lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
