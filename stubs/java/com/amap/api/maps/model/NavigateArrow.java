// Stand-in for the AMap map SDK's NavigateArrow: a route arrow drawn on the map.
package com.amap.api.maps.model;

import java.util.List;

public final class NavigateArrow {

    private final NavigateArrowOptions options;

    public NavigateArrow(NavigateArrowOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public float getWidth() {
        return options.getWidth();
    }

    public int getTopColor() {
        return options.getTopColor();
    }
}
