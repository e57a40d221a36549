/*
 * Gives the home screen code direct, typed handles to each child view it names in the
 * fragment_home layout, so callers never search the tree themselves. Either inflate overload loads
 * the layout without attaching it, optionally adds the root to a parent, and passes that root to
 * bind. bind looks up each child by id in a fixed order and builds the instance only when every
 * lookup succeeds. Otherwise it throws a NullPointerException naming the first id it could not
 * find. After construction nothing changes, and getRoot returns the root that bind cast to
 * CoordinatorLayout.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.fenrizo.gaoqing.R;

/**
 * The constructor is private, so bind is the only way to get an instance, and every field is final
 * and set exactly once; a binding therefore always refers to a single, fully resolved view tree.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot, which narrows the ViewBinding return type to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout actionCommonPlace;

  @NonNull
  public final LinearLayout actionCompany;

  @NonNull
  public final LinearLayout actionHome;

  @NonNull
  public final LinearLayout actionModeNormal;

  @NonNull
  public final LinearLayout actionModeSatellite;

  @NonNull
  public final LinearLayout actionModeThreeD;

  @NonNull
  public final LinearLayout actionModeTraffic;

  @NonNull
  public final LinearLayout actionWeather;

  @NonNull
  public final LinearLayout cardMapInfo;

  /**
   * Declared as TextView, so any TextView subclass in the layout, such as an editable field,
   * satisfies the lookup.
   */
  @NonNull
  public final TextView etSearch;

  @NonNull
  public final ImageView ivCompass;

  @NonNull
  public final ImageView ivHomeWeatherIcon;

  @NonNull
  public final ImageView ivMyLocation;

  /**
   * Declared as TextView despite the prefix, so bind throws ClassCastException at the lookup if
   * the layout element with this id is not a TextView; the same holds for ivZoomOut.
   */
  @NonNull
  public final TextView ivZoomIn;

  @NonNull
  public final TextView ivZoomOut;

  @NonNull
  public final LinearLayout linDing;

  /**
   * A FrameLayout rather than a LinearLayout; the lookup in bind relies on the layout element
   * being one.
   */
  @NonNull
  public final FrameLayout llBottomContainer;

  @NonNull
  public final LinearLayout llRightButtons;

  @NonNull
  public final LinearLayout llSearchBox;

  @NonNull
  public final LinearLayout llSearchNormal;

  @NonNull
  public final LinearLayout mapModeGroup;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView tvApproval;

  @NonNull
  public final TextView tvHomeAllergyIndex;

  @NonNull
  public final TextView tvHomeClothesIndex;

  @NonNull
  public final TextView tvHomeColdIndex;

  @NonNull
  public final TextView tvHomeSportIndex;

  @NonNull
  public final TextView tvHomeSunblockIndex;

  @NonNull
  public final TextView tvHomeTravelIndex;

  @NonNull
  public final TextView tvHomeWeatherCity;

  @NonNull
  public final TextView tvHomeWeatherCondition;

  @NonNull
  public final TextView tvHomeWeatherQuality;

  @NonNull
  public final TextView tvHomeWeatherRange;

  @NonNull
  public final TextView tvHomeWeatherTemp;

  @NonNull
  public final TextView tvMapInfoDetail;

  @NonNull
  public final TextView tvMapInfoTitle;

  @NonNull
  public final TextView tvModeNormal;

  @NonNull
  public final TextView tvModeSatellite;

  @NonNull
  public final TextView tvModeThreeD;

  @NonNull
  public final TextView tvModeTraffic;

  /**
   * Takes the root first, then each child in the same order as the fields; bind passes them
   * positionally, and many share a type, so reordering same-typed parameters would silently swap
   * views without any compile error.
   */
  private FragmentHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout actionCommonPlace, @NonNull LinearLayout actionCompany,
      @NonNull LinearLayout actionHome, @NonNull LinearLayout actionModeNormal,
      @NonNull LinearLayout actionModeSatellite, @NonNull LinearLayout actionModeThreeD,
      @NonNull LinearLayout actionModeTraffic, @NonNull LinearLayout actionWeather,
      @NonNull LinearLayout cardMapInfo, @NonNull TextView etSearch, @NonNull ImageView ivCompass,
      @NonNull ImageView ivHomeWeatherIcon, @NonNull ImageView ivMyLocation,
      @NonNull TextView ivZoomIn, @NonNull TextView ivZoomOut, @NonNull LinearLayout linDing,
      @NonNull FrameLayout llBottomContainer, @NonNull LinearLayout llRightButtons,
      @NonNull LinearLayout llSearchBox, @NonNull LinearLayout llSearchNormal,
      @NonNull LinearLayout mapModeGroup, @NonNull MapView mapView, @NonNull TextView tvApproval,
      @NonNull TextView tvHomeAllergyIndex, @NonNull TextView tvHomeClothesIndex,
      @NonNull TextView tvHomeColdIndex, @NonNull TextView tvHomeSportIndex,
      @NonNull TextView tvHomeSunblockIndex, @NonNull TextView tvHomeTravelIndex,
      @NonNull TextView tvHomeWeatherCity, @NonNull TextView tvHomeWeatherCondition,
      @NonNull TextView tvHomeWeatherQuality, @NonNull TextView tvHomeWeatherRange,
      @NonNull TextView tvHomeWeatherTemp, @NonNull TextView tvMapInfoDetail,
      @NonNull TextView tvMapInfoTitle, @NonNull TextView tvModeNormal,
      @NonNull TextView tvModeSatellite, @NonNull TextView tvModeThreeD,
      @NonNull TextView tvModeTraffic) {
    // There are no null checks here because bind returns before construction whenever any lookup
    // yields null.
    this.rootView = rootView;
    this.actionCommonPlace = actionCommonPlace;
    this.actionCompany = actionCompany;
    this.actionHome = actionHome;
    this.actionModeNormal = actionModeNormal;
    this.actionModeSatellite = actionModeSatellite;
    this.actionModeThreeD = actionModeThreeD;
    this.actionModeTraffic = actionModeTraffic;
    this.actionWeather = actionWeather;
    this.cardMapInfo = cardMapInfo;
    this.etSearch = etSearch;
    this.ivCompass = ivCompass;
    this.ivHomeWeatherIcon = ivHomeWeatherIcon;
    this.ivMyLocation = ivMyLocation;
    this.ivZoomIn = ivZoomIn;
    this.ivZoomOut = ivZoomOut;
    this.linDing = linDing;
    this.llBottomContainer = llBottomContainer;
    this.llRightButtons = llRightButtons;
    this.llSearchBox = llSearchBox;
    this.llSearchNormal = llSearchNormal;
    this.mapModeGroup = mapModeGroup;
    this.mapView = mapView;
    this.tvApproval = tvApproval;
    this.tvHomeAllergyIndex = tvHomeAllergyIndex;
    this.tvHomeClothesIndex = tvHomeClothesIndex;
    this.tvHomeColdIndex = tvHomeColdIndex;
    this.tvHomeSportIndex = tvHomeSportIndex;
    this.tvHomeSunblockIndex = tvHomeSunblockIndex;
    this.tvHomeTravelIndex = tvHomeTravelIndex;
    this.tvHomeWeatherCity = tvHomeWeatherCity;
    this.tvHomeWeatherCondition = tvHomeWeatherCondition;
    this.tvHomeWeatherQuality = tvHomeWeatherQuality;
    this.tvHomeWeatherRange = tvHomeWeatherRange;
    this.tvHomeWeatherTemp = tvHomeWeatherTemp;
    this.tvMapInfoDetail = tvMapInfoDetail;
    this.tvMapInfoTitle = tvMapInfoTitle;
    this.tvModeNormal = tvModeNormal;
    this.tvModeSatellite = tvModeSatellite;
    this.tvModeThreeD = tvModeThreeD;
    this.tvModeTraffic = tvModeTraffic;
  }

  /**
   * Returns the same root object on every call; it is the top of the inflated tree and the view to
   * hand to whatever hosts this screen.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to passing no parent and no attach, so the root's XML layout params are not
   * resolved against any container.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout root itself rather than the parent; a
    // non-null parent still lets the inflater build the root's layout params from it.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Attaching is done by hand, and parent must be non-null whenever attachToParent is true, or
    // addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so if a child is missing and bind throws, the root
    // added just above stays in parent.
    return bind(root);
  }

  /**
   * Works on any view that has already been inflated. rootView must be a CoordinatorLayout, but
   * that cast only runs after every lookup succeeds. As a result, a missing child surfaces as a
   * NullPointerException and a wrong root type as a ClassCastException.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // Every failed lookup breaks out of this labelled block to the throw below, with id still
    // holding that lookup's id; on success the block ends in return, so the throw is reached only
    // through a break.
    missingId: {
      // Lookups run in field order, so when several views are absent the error names whichever
      // comes first here; with both actionHome and mapView missing, the message names actionHome.
      id = R.id.actionCommonPlace;
      // findChildViewById searches the descendants of rootView for the id and returns null when
      // none matches; the result is cast to the declared local type at this assignment.
      LinearLayout actionCommonPlace = ViewBindings.findChildViewById(rootView, id);
      if (actionCommonPlace == null) {
        break missingId;
      }

      id = R.id.actionCompany;
      LinearLayout actionCompany = ViewBindings.findChildViewById(rootView, id);
      if (actionCompany == null) {
        break missingId;
      }

      id = R.id.actionHome;
      LinearLayout actionHome = ViewBindings.findChildViewById(rootView, id);
      if (actionHome == null) {
        break missingId;
      }

      id = R.id.actionModeNormal;
      LinearLayout actionModeNormal = ViewBindings.findChildViewById(rootView, id);
      if (actionModeNormal == null) {
        break missingId;
      }

      id = R.id.actionModeSatellite;
      LinearLayout actionModeSatellite = ViewBindings.findChildViewById(rootView, id);
      if (actionModeSatellite == null) {
        break missingId;
      }

      id = R.id.actionModeThreeD;
      LinearLayout actionModeThreeD = ViewBindings.findChildViewById(rootView, id);
      if (actionModeThreeD == null) {
        break missingId;
      }

      id = R.id.actionModeTraffic;
      LinearLayout actionModeTraffic = ViewBindings.findChildViewById(rootView, id);
      if (actionModeTraffic == null) {
        break missingId;
      }

      id = R.id.actionWeather;
      LinearLayout actionWeather = ViewBindings.findChildViewById(rootView, id);
      if (actionWeather == null) {
        break missingId;
      }

      id = R.id.cardMapInfo;
      LinearLayout cardMapInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardMapInfo == null) {
        break missingId;
      }

      id = R.id.etSearch;
      TextView etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivCompass;
      ImageView ivCompass = ViewBindings.findChildViewById(rootView, id);
      if (ivCompass == null) {
        break missingId;
      }

      id = R.id.ivHomeWeatherIcon;
      ImageView ivHomeWeatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeWeatherIcon == null) {
        break missingId;
      }

      id = R.id.ivMyLocation;
      ImageView ivMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivMyLocation == null) {
        break missingId;
      }

      id = R.id.ivZoomIn;
      TextView ivZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (ivZoomIn == null) {
        break missingId;
      }

      id = R.id.ivZoomOut;
      TextView ivZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (ivZoomOut == null) {
        break missingId;
      }

      // The layout id is lin_ding, and the local and field use its camel-case form; the same
      // mapping applies to tv_approval below.
      id = R.id.lin_ding;
      LinearLayout linDing = ViewBindings.findChildViewById(rootView, id);
      if (linDing == null) {
        break missingId;
      }

      id = R.id.llBottomContainer;
      FrameLayout llBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBottomContainer == null) {
        break missingId;
      }

      id = R.id.llRightButtons;
      LinearLayout llRightButtons = ViewBindings.findChildViewById(rootView, id);
      if (llRightButtons == null) {
        break missingId;
      }

      id = R.id.llSearchBox;
      LinearLayout llSearchBox = ViewBindings.findChildViewById(rootView, id);
      if (llSearchBox == null) {
        break missingId;
      }

      id = R.id.llSearchNormal;
      LinearLayout llSearchNormal = ViewBindings.findChildViewById(rootView, id);
      if (llSearchNormal == null) {
        break missingId;
      }

      id = R.id.mapModeGroup;
      LinearLayout mapModeGroup = ViewBindings.findChildViewById(rootView, id);
      if (mapModeGroup == null) {
        break missingId;
      }

      id = R.id.mapView;
      // The map library's MapView is located like any platform view; the binding only holds the
      // reference.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.tv_approval;
      TextView tvApproval = ViewBindings.findChildViewById(rootView, id);
      if (tvApproval == null) {
        break missingId;
      }

      id = R.id.tvHomeAllergyIndex;
      TextView tvHomeAllergyIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeAllergyIndex == null) {
        break missingId;
      }

      id = R.id.tvHomeClothesIndex;
      TextView tvHomeClothesIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeClothesIndex == null) {
        break missingId;
      }

      id = R.id.tvHomeColdIndex;
      TextView tvHomeColdIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeColdIndex == null) {
        break missingId;
      }

      id = R.id.tvHomeSportIndex;
      TextView tvHomeSportIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeSportIndex == null) {
        break missingId;
      }

      id = R.id.tvHomeSunblockIndex;
      TextView tvHomeSunblockIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeSunblockIndex == null) {
        break missingId;
      }

      id = R.id.tvHomeTravelIndex;
      TextView tvHomeTravelIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeTravelIndex == null) {
        break missingId;
      }

      id = R.id.tvHomeWeatherCity;
      TextView tvHomeWeatherCity = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeWeatherCity == null) {
        break missingId;
      }

      id = R.id.tvHomeWeatherCondition;
      TextView tvHomeWeatherCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeWeatherCondition == null) {
        break missingId;
      }

      id = R.id.tvHomeWeatherQuality;
      TextView tvHomeWeatherQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeWeatherQuality == null) {
        break missingId;
      }

      id = R.id.tvHomeWeatherRange;
      TextView tvHomeWeatherRange = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeWeatherRange == null) {
        break missingId;
      }

      id = R.id.tvHomeWeatherTemp;
      TextView tvHomeWeatherTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeWeatherTemp == null) {
        break missingId;
      }

      id = R.id.tvMapInfoDetail;
      TextView tvMapInfoDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvMapInfoDetail == null) {
        break missingId;
      }

      id = R.id.tvMapInfoTitle;
      TextView tvMapInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMapInfoTitle == null) {
        break missingId;
      }

      id = R.id.tvModeNormal;
      TextView tvModeNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvModeNormal == null) {
        break missingId;
      }

      id = R.id.tvModeSatellite;
      TextView tvModeSatellite = ViewBindings.findChildViewById(rootView, id);
      if (tvModeSatellite == null) {
        break missingId;
      }

      id = R.id.tvModeThreeD;
      TextView tvModeThreeD = ViewBindings.findChildViewById(rootView, id);
      if (tvModeThreeD == null) {
        break missingId;
      }

      id = R.id.tvModeTraffic;
      TextView tvModeTraffic = ViewBindings.findChildViewById(rootView, id);
      if (tvModeTraffic == null) {
        break missingId;
      }

      // The cast requires rootView to be a CoordinatorLayout, and it throws ClassCastException
      // here only after all forty child lookups have passed.
      return new FragmentHomeBinding((CoordinatorLayout) rootView, actionCommonPlace, actionCompany,
          actionHome, actionModeNormal, actionModeSatellite, actionModeThreeD, actionModeTraffic,
          actionWeather, cardMapInfo, etSearch, ivCompass, ivHomeWeatherIcon, ivMyLocation, ivZoomIn,
          ivZoomOut, linDing, llBottomContainer, llRightButtons, llSearchBox, llSearchNormal,
          mapModeGroup, mapView, tvApproval, tvHomeAllergyIndex, tvHomeClothesIndex, tvHomeColdIndex,
          tvHomeSportIndex, tvHomeSunblockIndex, tvHomeTravelIndex, tvHomeWeatherCity,
          tvHomeWeatherCondition, tvHomeWeatherQuality, tvHomeWeatherRange, tvHomeWeatherTemp,
          tvMapInfoDetail, tvMapInfoTitle, tvModeNormal, tvModeSatellite, tvModeThreeD,
          tvModeTraffic);
    }
    // id holds the first lookup that returned null; getResourceName turns it into a
    // package:type/entry string, so a missing R.id.mapView reports a name ending in id/mapView.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps bind's NonNull contract, so binding a view
    // tree from a different layout fails at this point rather than later at a field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
