// Stand-in for AMap's search SDK transit step (com.amap.api.services.route.BusStep): a walk, then
// a bus or metro line or a train.
package com.amap.api.services.route;

import java.util.List;

public class BusStep {

    private final RouteBusWalkItem walk;
    private final List<RouteBusLineItem> busLines;
    private final RouteRailwayItem railway;

    BusStep(RouteBusWalkItem walk, List<RouteBusLineItem> busLines, RouteRailwayItem railway) {
        this.walk = walk;
        this.busLines = busLines;
        this.railway = railway;
    }

    public RouteBusWalkItem getWalk() {
        return walk;
    }

    public List<RouteBusLineItem> getBusLines() {
        return busLines;
    }

    public RouteRailwayItem getRailway() {
        return railway;
    }
}
