// Stand-in for AMap's search SDK driving path (com.amap.api.services.route.DrivePath).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Steps and strategy are absent, unlike the real class.
 */
public class DrivePath extends Path {

    private final float tolls;

    DrivePath(float distance, long duration, List<LatLonPoint> polyline, float tolls) {
        super(distance, duration, polyline);
        this.tolls = tolls;
    }

    /** Yuan. */
    public float getTolls() {
        return tolls;
    }
}
