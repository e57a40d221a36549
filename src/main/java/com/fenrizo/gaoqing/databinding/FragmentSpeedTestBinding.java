/*
 * Holds typed references to the nineteen views of the fragment_speed_test layout, whose root is a
 * CoordinatorLayout. inflate builds the tree from R.layout.fragment_speed_test and passes its root
 * to bind. bind finds each child by ID in a fixed order and hands them to the private constructor.
 * A missing view stops construction with a NullPointerException naming the first ID not found.
 * Every public field is therefore set exactly once and is non-null.
 */
package com.fenrizo.gaoqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.gaoqing.R;

public final class FragmentSpeedTestBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot typed as CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView bgTop;

  @NonNull
  public final FrameLayout flJl;

  @NonNull
  public final FrameLayout flPj;

  @NonNull
  public final FrameLayout flSj;

  @NonNull
  public final FrameLayout flZg;

  /**
   * Unlike the other image fields, this one is typed as AppCompatImageView. The view with ID
   * iv_back must be that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView tvAverageSpeed;

  @NonNull
  public final TextView tvCurrentSpeed;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvMaximumSpeed;

  @NonNull
  public final TextView tvPause;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvSssj;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvStop;

  @NonNull
  public final TextView tvTime;

  /**
   * Only bind calls this constructor, after all lookups have succeeded. Arguments follow field
   * order and are stored as given.
   */
  private FragmentSpeedTestBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView bgTop,
      @NonNull FrameLayout flJl, @NonNull FrameLayout flPj, @NonNull FrameLayout flSj,
      @NonNull FrameLayout flZg, @NonNull AppCompatImageView ivBack, @NonNull ImageView ivRecord,
      @NonNull LinearLayout llBottom, @NonNull TextView tvAverageSpeed,
      @NonNull TextView tvCurrentSpeed, @NonNull TextView tvDeviceId, @NonNull TextView tvDistance,
      @NonNull TextView tvMaximumSpeed, @NonNull TextView tvPause, @NonNull TextView tvReset,
      @NonNull TextView tvSssj, @NonNull TextView tvStart, @NonNull TextView tvStop,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.bgTop = bgTop;
    this.flJl = flJl;
    this.flPj = flPj;
    this.flSj = flSj;
    this.flZg = flZg;
    this.ivBack = ivBack;
    this.ivRecord = ivRecord;
    this.llBottom = llBottom;
    this.tvAverageSpeed = tvAverageSpeed;
    this.tvCurrentSpeed = tvCurrentSpeed;
    this.tvDeviceId = tvDeviceId;
    this.tvDistance = tvDistance;
    this.tvMaximumSpeed = tvMaximumSpeed;
    this.tvPause = tvPause;
    this.tvReset = tvReset;
    this.tvSssj = tvSssj;
    this.tvStart = tvStart;
    this.tvStop = tvStop;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeedTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is then called on it.
   */
  @NonNull
  public static FragmentSpeedTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so parent serves only to create layout parameters.
    // Attaching, when requested, happens through the explicit addView that follows.
    View root = inflater.inflate(R.layout.fragment_speed_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of a fragment_speed_test tree and must be a CoordinatorLayout for
   * the final cast to succeed.
   */
  @NonNull
  public static FragmentSpeedTestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each lookup means a break leaves id naming the first absent view in lookup
    // order. The code after this block runs only then.
    missingId: {
      // R.id names use underscores, such as bg_top, while the fields use camel case. Each lookup
      // pairs one ID with one field, and the root itself is never matched.
      id = R.id.bg_top;
      ImageView bgTop = ViewBindings.findChildViewById(rootView, id);
      if (bgTop == null) {
        break missingId;
      }

      id = R.id.fl_jl;
      FrameLayout flJl = ViewBindings.findChildViewById(rootView, id);
      if (flJl == null) {
        break missingId;
      }

      id = R.id.fl_pj;
      FrameLayout flPj = ViewBindings.findChildViewById(rootView, id);
      if (flPj == null) {
        break missingId;
      }

      id = R.id.fl_sj;
      FrameLayout flSj = ViewBindings.findChildViewById(rootView, id);
      if (flSj == null) {
        break missingId;
      }

      id = R.id.fl_zg;
      FrameLayout flZg = ViewBindings.findChildViewById(rootView, id);
      if (flZg == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.tv_average_speed;
      TextView tvAverageSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageSpeed == null) {
        break missingId;
      }

      id = R.id.tv_current_speed;
      TextView tvCurrentSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSpeed == null) {
        break missingId;
      }

      id = R.id.tv_device_id;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_maximum_speed;
      TextView tvMaximumSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvMaximumSpeed == null) {
        break missingId;
      }

      id = R.id.tv_pause;
      TextView tvPause = ViewBindings.findChildViewById(rootView, id);
      if (tvPause == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_sssj;
      TextView tvSssj = ViewBindings.findChildViewById(rootView, id);
      if (tvSssj == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_stop;
      TextView tvStop = ViewBindings.findChildViewById(rootView, id);
      if (tvStop == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups have found a view.
      return new FragmentSpeedTestBinding((CoordinatorLayout) rootView, bgTop, flJl, flPj, flSj,
          flZg, ivBack, ivRecord, llBottom, tvAverageSpeed, tvCurrentSpeed, tvDeviceId, tvDistance,
          tvMaximumSpeed, tvPause, tvReset, tvSssj, tvStart, tvStop, tvTime);
    }
    // For example, if every view before tv_sssj is present but tv_sssj is absent, id still holds
    // R.id.tv_sssj. The message then ends in id/tv_sssj.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
