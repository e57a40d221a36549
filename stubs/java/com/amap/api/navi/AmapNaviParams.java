// Stand-in for the AMap navigation SDK's AmapNaviParams: start, end and travel mode of a navigation
// request (the stand-in screen shows no waypoints, page choice or traffic).
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {

    private final Poi start;
    private final Poi end;
    private final AmapNaviType naviType;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType, AmapPageType pageType) {
        this.start = start;
        this.end = end;
        this.naviType = naviType;
    }

    public AmapNaviParams setTrafficEnabled(boolean trafficEnabled) {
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
