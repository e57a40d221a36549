/*
 * Binds the collection delete dialog layout, exposing three text views under a LinearLayout root.
 * inflate loads dialog_collection_delete and passes the root to bind. bind resolves the children
 * in a fixed order and only then builds the binding, whose fields never change afterwards. A
 * missing child aborts with a NullPointerException that names its id.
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
 * 删除收藏确认弹窗的布局，提供“取消”和“删除”按钮，并显示确认删除的文本提示。
 */
public final class DialogCollectionDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancelDelete;

  @NonNull
  public final TextView btnConfirmDelete;

  @NonNull
  public final TextView tvDeleteMessage;

  private DialogCollectionDeleteBinding(@NonNull LinearLayout rootView,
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
  public static DialogCollectionDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since addView is called on it directly. The
   * root is attached before bind runs, so it stays attached even if bind then throws.
   */
  @NonNull
  public static DialogCollectionDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_collection_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCollectionDeleteBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. If both buttons are present but tvDeleteMessage is absent,
    // the third check breaks with id set to R.id.tvDeleteMessage, and that name is reported.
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

      // bind checks only the child ids and the root type, not which layout the view came from.
      // DialogDeleteSavedPlacesBinding looks up these same three ids.
      return new DialogCollectionDeleteBinding((LinearLayout) rootView, btnCancelDelete,
          btnConfirmDelete, tvDeleteMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
