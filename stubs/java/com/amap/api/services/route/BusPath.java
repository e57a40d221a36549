// Stand-in for AMap's search SDK transit path (com.amap.api.services.route.BusPath).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Only cost, walk distance and steps are added; the real class carries more.
 */
public class BusPath extends Path {

    private final float cost;
    private final float walkDistance;
    private final List<BusStep> steps;

    BusPath(float distance, long duration, List<LatLonPoint> polyline, float cost, float walkDistance,
            List<BusStep> steps) {
        super(distance, duration, polyline);
        this.cost = cost;
        this.walkDistance = walkDistance;
        this.steps = steps;
    }

    /** Yuan. */
    public float getCost() {
        return cost;
    }

    /** Metres walked in all. */
    public float getWalkDistance() {
        return walkDistance;
    }

    public List<BusStep> getSteps() {
        return steps;
    }
}
