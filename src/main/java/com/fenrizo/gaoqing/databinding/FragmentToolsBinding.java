/*
 * Holds typed references to the four RelativeLayout children of the fragment_tools layout, whose
 * root is a LinearLayout. inflate builds the tree and calls bind, which finds each child by ID and
 * passes them to the private constructor. A missing child causes a NullPointerException naming its
 * ID.
 */
package com.fenrizo.gaoqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.gaoqing.R;

public final class FragmentToolsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlCj;

  @NonNull
  public final RelativeLayout rlCsy;

  @NonNull
  public final RelativeLayout rlJsq;

  @NonNull
  public final RelativeLayout rlZnz;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private FragmentToolsBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlCj,
      @NonNull RelativeLayout rlCsy, @NonNull RelativeLayout rlJsq, @NonNull RelativeLayout rlZnz) {
    this.rootView = rootView;
    this.rlCj = rlCj;
    this.rlCsy = rlCsy;
    this.rlJsq = rlJsq;
    this.rlZnz = rlZnz;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. When attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is set before each lookup, a break leaves the first missing ID in id, checked in
    // the order rl_cj, rl_csy, rl_jsq, rl_znz.
    missingId: {
      id = R.id.rl_cj;
      RelativeLayout rlCj = ViewBindings.findChildViewById(rootView, id);
      if (rlCj == null) {
        break missingId;
      }

      id = R.id.rl_csy;
      RelativeLayout rlCsy = ViewBindings.findChildViewById(rootView, id);
      if (rlCsy == null) {
        break missingId;
      }

      id = R.id.rl_jsq;
      RelativeLayout rlJsq = ViewBindings.findChildViewById(rootView, id);
      if (rlJsq == null) {
        break missingId;
      }

      id = R.id.rl_znz;
      RelativeLayout rlZnz = ViewBindings.findChildViewById(rootView, id);
      if (rlZnz == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or it throws ClassCastException.
      return new FragmentToolsBinding((LinearLayout) rootView, rlCj, rlCsy, rlJsq, rlZnz);
    }
    // getResourceName yields the full resource name of the missing ID, for example one ending in
    // id/rl_jsq when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
