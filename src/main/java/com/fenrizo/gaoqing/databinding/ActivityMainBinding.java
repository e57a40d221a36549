/*
 * View binding for the main screen's layout, holding the bottom tab bar, the banner container and
 * the ViewPager2 beside the LinearLayout root. inflate builds the tree, and bind resolves the
 * three children by id. A missing view stops binding with a NullPointerException that names its
 * id.
 */
package com.fenrizo.gaoqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.fenrizo.gaoqing.R;
import com.fenrizo.gaoqing.view.BottomTabView;

/**
 * A view binding for {@link LinearLayout} that is bound to a root element.
 * Generated from the layout file {@link R.layout#activity_main}.
 */
@SuppressWarnings({
  "unused",
  "deprecation",
  "RedundantSuppression"
})
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  // A project view class; binding only needs the view with this id to be a BottomTabView.
  @NonNull
  public final BottomTabView bottomTab;

  // ScheduleFragment hides this container by id together with bottomTab while its editor is open.
  @NonNull
  public final FrameLayout flBannerAd;

  // A direct reference; pages and adapter are set by the binding's owner.
  @NonNull
  public final ViewPager2 viewPager;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull BottomTabView bottomTab,
      @NonNull FrameLayout flBannerAd, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomTab = bottomTab;
    this.flBannerAd = flBannerAd;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is done by addView below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Looked up in the order bottomTab, fl_banner_ad, view_pager; the first absent id is named in
    // the exception.
    missingId: {
      id = R.id.bottomTab;
      BottomTabView bottomTab = ViewBindings.findChildViewById(rootView, id);
      if (bottomTab == null) {
        break missingId;
      }

      id = R.id.fl_banner_ad;
      FrameLayout flBannerAd = ViewBindings.findChildViewById(rootView, id);
      if (flBannerAd == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast relies on the layout root being a
      // LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, bottomTab, flBannerAd, viewPager);
    }
    // The id left from the failed lookup is turned into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
