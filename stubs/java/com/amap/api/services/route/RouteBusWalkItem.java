// Stand-in for AMap's search SDK transit walk (com.amap.api.services.route.RouteBusWalkItem).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RouteBusWalkItem extends WalkPath {

    RouteBusWalkItem(float distance, long duration, List<LatLonPoint> polyline, List<WalkStep> steps) {
        super(distance, duration, polyline, steps);
    }
}
