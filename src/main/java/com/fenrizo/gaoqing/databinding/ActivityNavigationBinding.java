/*
 * Binds the activity_navigation layout to typed view references. Either inflate overload builds
 * the view tree, attaches it to a parent only on request, and hands the root to bind. bind looks
 * up fifty child views by ID and passes them to the private constructor. bind stops at the first
 * lookup that fails and throws, so a caller gets either an object with every field set or an
 * exception, never a partly filled object. Reading a field afterwards does not search the
 * hierarchy again.
 */
package com.fenrizo.gaoqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.fenrizo.gaoqing.R;

public final class ActivityNavigationBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the given view to LinearLayout only after all child lookups
   * succeed, and getRoot returns this same instance.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field here, it is final and assigned once by the constructor. It keeps
   * pointing at the view from the tree bound at creation, even if that tree is later detached or
   * replaced.
   */
  @NonNull
  public final TextView chipRideBike;

  @NonNull
  public final TextView chipRideElectric;

  @NonNull
  public final TextView edtEnds;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgBuxing;

  @NonNull
  public final ImageView imgChe;

  @NonNull
  public final ImageView imgDian;

  @NonNull
  public final ImageView imgHuhuan;

  @NonNull
  public final ImageView imgJiao;

  @NonNull
  public final ImageView imgQixing;

  @NonNull
  public final ImageView ivDriveRouteHero;

  @NonNull
  public final ImageView ivRideRouteHero;

  @NonNull
  public final ImageView ivWalkRouteHero;

  @NonNull
  public final LinearLayout layoutBusRoutes;

  @NonNull
  public final FrameLayout layoutDriveTip;

  @NonNull
  public final FrameLayout layoutRideSwitch;

  @NonNull
  public final LinearLayout layoutRoutePanel;

  @NonNull
  public final LinearLayout layoutWalkTip;

  @NonNull
  public final LinearLayout llNavigationTypes;

  /**
   * Typed as the map library's MapView, so the layout must declare that class or a subclass under
   * this ID. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final RelativeLayout rlDistance;

  @NonNull
  public final RelativeLayout rlMoney;

  @NonNull
  public final RelativeLayout rlTime;

  @NonNull
  public final NestedScrollView scrollBusContent;

  @NonNull
  public final TextView tvBu;

  @NonNull
  public final TextView tvBusEmpty;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDriveRouteTip;

  /**
   * Typed as RelativeLayout, as are tvRiding, tvTransit, tvWalking and tvStartNavigation. These
   * fields offer container and View methods such as visibility or click listeners, but not
   * TextView text setters.
   */
  @NonNull
  public final RelativeLayout tvDriving;

  @NonNull
  public final TextView tvJia;

  @NonNull
  public final TextView tvJiao;

  @NonNull
  public final TextView tvJuli;

  @NonNull
  public final TextView tvJulis;

  @NonNull
  public final TextView tvJuliss;

  @NonNull
  public final TextView tvMinelocals;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvNeedtime;

  @NonNull
  public final TextView tvNeedtimes;

  @NonNull
  public final TextView tvNeedtimess;

  @NonNull
  public final TextView tvQi;

  @NonNull
  public final RelativeLayout tvRiding;

  @NonNull
  public final TextView tvRouteDetail1;

  @NonNull
  public final TextView tvRouteDetail2;

  @NonNull
  public final TextView tvRouteDetail3;

  @NonNull
  public final RelativeLayout tvStartNavigation;

  @NonNull
  public final TextView tvStartNavigationText;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final RelativeLayout tvTransit;

  @NonNull
  public final TextView tvWalkTip;

  @NonNull
  public final RelativeLayout tvWalking;

  /**
   * Private, so bind is the only way to get an instance. The views are stored unchecked, which
   * relies on bind reaching this call only after every lookup returned non-null. Many parameters
   * share a type, so a swapped argument would still compile; the parameter order must match both
   * the field list and the call at the end of bind.
   */
  private ActivityNavigationBinding(@NonNull LinearLayout rootView, @NonNull TextView chipRideBike,
      @NonNull TextView chipRideElectric, @NonNull TextView edtEnds, @NonNull ImageView imgBack,
      @NonNull ImageView imgBuxing, @NonNull ImageView imgChe, @NonNull ImageView imgDian,
      @NonNull ImageView imgHuhuan, @NonNull ImageView imgJiao, @NonNull ImageView imgQixing,
      @NonNull ImageView ivDriveRouteHero, @NonNull ImageView ivRideRouteHero,
      @NonNull ImageView ivWalkRouteHero, @NonNull LinearLayout layoutBusRoutes,
      @NonNull FrameLayout layoutDriveTip, @NonNull FrameLayout layoutRideSwitch,
      @NonNull LinearLayout layoutRoutePanel, @NonNull LinearLayout layoutWalkTip,
      @NonNull LinearLayout llNavigationTypes, @NonNull MapView mapView,
      @NonNull RelativeLayout rlDistance, @NonNull RelativeLayout rlMoney,
      @NonNull RelativeLayout rlTime, @NonNull NestedScrollView scrollBusContent, @NonNull TextView tvBu,
      @NonNull TextView tvBusEmpty, @NonNull TextView tvDistance, @NonNull TextView tvDriveRouteTip,
      @NonNull RelativeLayout tvDriving, @NonNull TextView tvJia, @NonNull TextView tvJiao,
      @NonNull TextView tvJuli, @NonNull TextView tvJulis, @NonNull TextView tvJuliss,
      @NonNull TextView tvMinelocals, @NonNull TextView tvMoney, @NonNull TextView tvNeedtime,
      @NonNull TextView tvNeedtimes, @NonNull TextView tvNeedtimess, @NonNull TextView tvQi,
      @NonNull RelativeLayout tvRiding, @NonNull TextView tvRouteDetail1,
      @NonNull TextView tvRouteDetail2, @NonNull TextView tvRouteDetail3,
      @NonNull RelativeLayout tvStartNavigation, @NonNull TextView tvStartNavigationText,
      @NonNull TextView tvTime, @NonNull RelativeLayout tvTransit, @NonNull TextView tvWalkTip,
      @NonNull RelativeLayout tvWalking) {
    // Each field needs four matching pieces: a parameter, an assignment here, a lookup in bind,
    // and a slot in bind's constructor call.
    this.rootView = rootView;
    this.chipRideBike = chipRideBike;
    this.chipRideElectric = chipRideElectric;
    this.edtEnds = edtEnds;
    this.imgBack = imgBack;
    this.imgBuxing = imgBuxing;
    this.imgChe = imgChe;
    this.imgDian = imgDian;
    this.imgHuhuan = imgHuhuan;
    this.imgJiao = imgJiao;
    this.imgQixing = imgQixing;
    this.ivDriveRouteHero = ivDriveRouteHero;
    this.ivRideRouteHero = ivRideRouteHero;
    this.ivWalkRouteHero = ivWalkRouteHero;
    this.layoutBusRoutes = layoutBusRoutes;
    this.layoutDriveTip = layoutDriveTip;
    this.layoutRideSwitch = layoutRideSwitch;
    this.layoutRoutePanel = layoutRoutePanel;
    this.layoutWalkTip = layoutWalkTip;
    this.llNavigationTypes = llNavigationTypes;
    this.mapView = mapView;
    this.rlDistance = rlDistance;
    this.rlMoney = rlMoney;
    this.rlTime = rlTime;
    this.scrollBusContent = scrollBusContent;
    this.tvBu = tvBu;
    this.tvBusEmpty = tvBusEmpty;
    this.tvDistance = tvDistance;
    this.tvDriveRouteTip = tvDriveRouteTip;
    this.tvDriving = tvDriving;
    this.tvJia = tvJia;
    this.tvJiao = tvJiao;
    this.tvJuli = tvJuli;
    this.tvJulis = tvJulis;
    this.tvJuliss = tvJuliss;
    this.tvMinelocals = tvMinelocals;
    this.tvMoney = tvMoney;
    this.tvNeedtime = tvNeedtime;
    this.tvNeedtimes = tvNeedtimes;
    this.tvNeedtimess = tvNeedtimess;
    this.tvQi = tvQi;
    this.tvRiding = tvRiding;
    this.tvRouteDetail1 = tvRouteDetail1;
    this.tvRouteDetail2 = tvRouteDetail2;
    this.tvRouteDetail3 = tvRouteDetail3;
    this.tvStartNavigation = tvStartNavigation;
    this.tvStartNavigationText = tvStartNavigationText;
    this.tvTime = tvTime;
    this.tvTransit = tvTransit;
    this.tvWalkTip = tvWalkTip;
    this.tvWalking = tvWalking;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers can use the root as that type
   * without a cast, for example when passing it to setContentView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout attributes from XML are not turned into layout
   * parameters for any parent type. Use the three-argument form when the future parent is known.
   */
  @NonNull
  public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because addView is called
   * on it.
   */
  @NonNull
  public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching. With true, LayoutInflater
    // would return the parent instead of the layout root, and bind needs the layout root. Passing
    // parent still lets the root's layout parameters be built for that parent's type.
    View root = inflater.inflate(R.layout.activity_navigation, parent, false);
    if (attachToParent) {
      // The root is added before bind runs. If bind then throws, the view stays added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds these IDs, not only one produced by inflate, but
   * rootView itself must be a LinearLayout. Calling it twice on the same tree gives two objects
   * that hold the same views.
   */
  @NonNull
  public static ActivityNavigationBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one missing is reported by its ID.
    int id;
    // A failed check breaks out of this labelled block with id still holding that lookup's
    // resource ID, which skips the constructor call. Only when all checks pass does the return
    // inside the block run. Example: if tv_bu were absent, every earlier check passes, id equals
    // R.id.tv_bu at the break, and the code after the block reports it.
    missingId: {
      id = R.id.chipRideBike;
      // findChildViewById is generic, so the result is cast to the variable's declared type on
      // assignment. A view of another class under this ID throws ClassCastException here instead
      // of taking the missing-view path.
      TextView chipRideBike = ViewBindings.findChildViewById(rootView, id);
      if (chipRideBike == null) {
        break missingId;
      }

      id = R.id.chipRideElectric;
      TextView chipRideElectric = ViewBindings.findChildViewById(rootView, id);
      if (chipRideElectric == null) {
        break missingId;
      }

      id = R.id.edt_ends;
      TextView edtEnds = ViewBindings.findChildViewById(rootView, id);
      if (edtEnds == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_buxing;
      ImageView imgBuxing = ViewBindings.findChildViewById(rootView, id);
      if (imgBuxing == null) {
        break missingId;
      }

      id = R.id.img_che;
      ImageView imgChe = ViewBindings.findChildViewById(rootView, id);
      if (imgChe == null) {
        break missingId;
      }

      id = R.id.img_dian;
      ImageView imgDian = ViewBindings.findChildViewById(rootView, id);
      if (imgDian == null) {
        break missingId;
      }

      id = R.id.img_huhuan;
      ImageView imgHuhuan = ViewBindings.findChildViewById(rootView, id);
      if (imgHuhuan == null) {
        break missingId;
      }

      id = R.id.img_jiao;
      ImageView imgJiao = ViewBindings.findChildViewById(rootView, id);
      if (imgJiao == null) {
        break missingId;
      }

      id = R.id.img_qixing;
      ImageView imgQixing = ViewBindings.findChildViewById(rootView, id);
      if (imgQixing == null) {
        break missingId;
      }

      // IDs mix forms: some use underscores, like R.id.img_back, and some are camelCase, like
      // R.id.ivDriveRouteHero, while every field name is camelCase. Search the layout by the R.id
      // name, not by the field name.
      id = R.id.ivDriveRouteHero;
      ImageView ivDriveRouteHero = ViewBindings.findChildViewById(rootView, id);
      if (ivDriveRouteHero == null) {
        break missingId;
      }

      id = R.id.ivRideRouteHero;
      ImageView ivRideRouteHero = ViewBindings.findChildViewById(rootView, id);
      if (ivRideRouteHero == null) {
        break missingId;
      }

      id = R.id.ivWalkRouteHero;
      ImageView ivWalkRouteHero = ViewBindings.findChildViewById(rootView, id);
      if (ivWalkRouteHero == null) {
        break missingId;
      }

      id = R.id.layout_bus_routes;
      LinearLayout layoutBusRoutes = ViewBindings.findChildViewById(rootView, id);
      if (layoutBusRoutes == null) {
        break missingId;
      }

      id = R.id.layoutDriveTip;
      FrameLayout layoutDriveTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutDriveTip == null) {
        break missingId;
      }

      id = R.id.layoutRideSwitch;
      FrameLayout layoutRideSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutRideSwitch == null) {
        break missingId;
      }

      id = R.id.layout_route_panel;
      LinearLayout layoutRoutePanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoutePanel == null) {
        break missingId;
      }

      id = R.id.layoutWalkTip;
      LinearLayout layoutWalkTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutWalkTip == null) {
        break missingId;
      }

      id = R.id.ll_navigation_types;
      LinearLayout llNavigationTypes = ViewBindings.findChildViewById(rootView, id);
      if (llNavigationTypes == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.rl_distance;
      RelativeLayout rlDistance = ViewBindings.findChildViewById(rootView, id);
      if (rlDistance == null) {
        break missingId;
      }

      id = R.id.rl_money;
      RelativeLayout rlMoney = ViewBindings.findChildViewById(rootView, id);
      if (rlMoney == null) {
        break missingId;
      }

      id = R.id.rl_time;
      RelativeLayout rlTime = ViewBindings.findChildViewById(rootView, id);
      if (rlTime == null) {
        break missingId;
      }

      id = R.id.scrollBusContent;
      NestedScrollView scrollBusContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollBusContent == null) {
        break missingId;
      }

      id = R.id.tv_bu;
      TextView tvBu = ViewBindings.findChildViewById(rootView, id);
      if (tvBu == null) {
        break missingId;
      }

      id = R.id.tv_bus_empty;
      TextView tvBusEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvBusEmpty == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvDriveRouteTip;
      TextView tvDriveRouteTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDriveRouteTip == null) {
        break missingId;
      }

      id = R.id.tv_driving;
      // The same assignment cast applies. Changing this view's class in the layout means changing
      // the field, the constructor parameter and this variable together.
      RelativeLayout tvDriving = ViewBindings.findChildViewById(rootView, id);
      if (tvDriving == null) {
        break missingId;
      }

      id = R.id.tv_jia;
      TextView tvJia = ViewBindings.findChildViewById(rootView, id);
      if (tvJia == null) {
        break missingId;
      }

      id = R.id.tv_jiao;
      TextView tvJiao = ViewBindings.findChildViewById(rootView, id);
      if (tvJiao == null) {
        break missingId;
      }

      id = R.id.tv_juli;
      TextView tvJuli = ViewBindings.findChildViewById(rootView, id);
      if (tvJuli == null) {
        break missingId;
      }

      id = R.id.tv_julis;
      TextView tvJulis = ViewBindings.findChildViewById(rootView, id);
      if (tvJulis == null) {
        break missingId;
      }

      id = R.id.tv_juliss;
      TextView tvJuliss = ViewBindings.findChildViewById(rootView, id);
      if (tvJuliss == null) {
        break missingId;
      }

      id = R.id.tv_minelocals;
      TextView tvMinelocals = ViewBindings.findChildViewById(rootView, id);
      if (tvMinelocals == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_needtime;
      TextView tvNeedtime = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedtime == null) {
        break missingId;
      }

      id = R.id.tv_needtimes;
      TextView tvNeedtimes = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedtimes == null) {
        break missingId;
      }

      id = R.id.tv_needtimess;
      TextView tvNeedtimess = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedtimess == null) {
        break missingId;
      }

      id = R.id.tv_qi;
      TextView tvQi = ViewBindings.findChildViewById(rootView, id);
      if (tvQi == null) {
        break missingId;
      }

      id = R.id.tv_riding;
      RelativeLayout tvRiding = ViewBindings.findChildViewById(rootView, id);
      if (tvRiding == null) {
        break missingId;
      }

      id = R.id.tv_route_detail1;
      TextView tvRouteDetail1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteDetail1 == null) {
        break missingId;
      }

      id = R.id.tv_route_detail2;
      TextView tvRouteDetail2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteDetail2 == null) {
        break missingId;
      }

      id = R.id.tv_route_detail3;
      TextView tvRouteDetail3 = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteDetail3 == null) {
        break missingId;
      }

      id = R.id.tv_start_navigation;
      RelativeLayout tvStartNavigation = ViewBindings.findChildViewById(rootView, id);
      if (tvStartNavigation == null) {
        break missingId;
      }

      // Lookup order decides which ID is reported when several are absent. With both
      // tv_start_navigation and tv_time missing, only tv_start_navigation is named, and tv_time
      // shows up only after that one is restored.
      id = R.id.tv_start_navigation_text;
      TextView tvStartNavigationText = ViewBindings.findChildViewById(rootView, id);
      if (tvStartNavigationText == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_transit;
      RelativeLayout tvTransit = ViewBindings.findChildViewById(rootView, id);
      if (tvTransit == null) {
        break missingId;
      }

      id = R.id.tvWalkTip;
      TextView tvWalkTip = ViewBindings.findChildViewById(rootView, id);
      if (tvWalkTip == null) {
        break missingId;
      }

      id = R.id.tv_walking;
      RelativeLayout tvWalking = ViewBindings.findChildViewById(rootView, id);
      if (tvWalking == null) {
        break missingId;
      }

      // The LinearLayout cast runs only here, after every lookup. A root of another type throws
      // ClassCastException even though each child was found. Arguments are positional and must
      // follow the constructor's parameter order exactly.
      return new ActivityNavigationBinding((LinearLayout) rootView, chipRideBike, chipRideElectric,
          edtEnds, imgBack, imgBuxing, imgChe, imgDian, imgHuhuan, imgJiao, imgQixing,
          ivDriveRouteHero, ivRideRouteHero, ivWalkRouteHero, layoutBusRoutes, layoutDriveTip,
          layoutRideSwitch, layoutRoutePanel, layoutWalkTip, llNavigationTypes, mapView,
          rlDistance, rlMoney, rlTime, scrollBusContent, tvBu, tvBusEmpty, tvDistance,
          tvDriveRouteTip, tvDriving, tvJia, tvJiao, tvJuli, tvJulis, tvJuliss, tvMinelocals,
          tvMoney, tvNeedtime, tvNeedtimes, tvNeedtimess, tvQi, tvRiding, tvRouteDetail1,
          tvRouteDetail2, tvRouteDetail3, tvStartNavigation, tvStartNavigationText, tvTime,
          tvTransit, tvWalkTip, tvWalking);
    }
    // Reached only through a break, so id holds the failing lookup. getResourceName returns the
    // full name, for example com.fenrizo.gaoqing:id/tv_bu, and throws Resources.NotFoundException
    // for an ID these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that handle a failed bind must catch NullPointerException; the message is the only
    // place the missing ID is recorded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
