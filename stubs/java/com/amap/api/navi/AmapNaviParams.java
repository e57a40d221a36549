// Stand-in for the AMap navigation SDK's AmapNaviParams: start, waypoints, end, travel mode and
// page of a navigation request.
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {

    private final Poi start;
    private final List<Poi> ways;
    private final Poi end;
    private final AmapNaviType naviType;
    private final AmapPageType pageType;
    private boolean trafficEnabled;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType, AmapPageType pageType) {
        this.start = start;
        this.ways = ways;
        this.end = end;
        this.naviType = naviType;
        this.pageType = pageType;
    }

    public AmapNaviParams setTrafficEnabled(boolean trafficEnabled) {
        this.trafficEnabled = trafficEnabled;
        return this;
    }

    Poi getStart() {
        return start;
    }

    Poi getEnd() {
        return end;
    }

    AmapNaviType getNaviType() {
        return naviType;
    }
}
