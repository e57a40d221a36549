// Stand-in for the AMap location SDK's AMapLocationClient: a device whose fixes come from this
// machine's system property amap.location, either "lat,lng" or a track "lat,lng,speed;..." (speed
// in m/s) whose points are delivered in order, the last one repeating. With the property unset
// every fix fails with error code 13 (no network or satellite fix). City and address come from the
// nearest place in the stand-in's data. Fixes arrive on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.StandInData;

public class AMapLocationClient {

    private static final String LOCATION_PROPERTY = "amap.location";

    private static final int ERROR_CODE_NO_FIX = 13;

    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable deliverFix = this::deliverFix;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private int trackIndex;

    /** Throws when the privacy notice was not shown and agreed to first. */
    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("privacy consent missing: call updatePrivacyShow and updatePrivacyAgree first");
        }
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public static boolean isPrivacyShown() {
        return privacyShown;
    }

    public static boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        mainHandler.removeCallbacks(deliverFix);
        mainHandler.post(deliverFix);
    }

    public void stopLocation() {
        mainHandler.removeCallbacks(deliverFix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliverFix() {
        AMapLocation fix = nextFix();
        // Scheduled before the listener runs, so a stopLocation() from the listener cancels it.
        if (!option.isOnceLocation() && !option.isOnceLocationLatest()) {
            mainHandler.postDelayed(deliverFix, option.getInterval());
        }
        if (listener != null) {
            listener.onLocationChanged(fix);
        }
    }

    private AMapLocation nextFix() {
        AMapLocation fix = new AMapLocation("gps");
        fix.setTime(System.currentTimeMillis());
        String setting = System.getProperty(LOCATION_PROPERTY, "").trim();
        if (setting.isEmpty()) {
            fix.setErrorCode(ERROR_CODE_NO_FIX);
            return fix;
        }
        String[] track = setting.split(";");
        String[] point = track[Math.min(trackIndex, track.length - 1)].split(",");
        trackIndex++;
        fix.setLatitude(Double.parseDouble(point[0].trim()));
        fix.setLongitude(Double.parseDouble(point[1].trim()));
        if (point.length > 2) {
            fix.setSpeed(Float.parseFloat(point[2].trim()));
        }
        if (option.isNeedAddress()) {
            StandInData.Place place = StandInData.nearest(fix.getLatitude(), fix.getLongitude());
            fix.setCity(place.city);
            fix.setAddress(place.fullAddress());
        }
        return fix;
    }
}
