// Stand-in for the AMap map SDK's NavigateArrowOptions: points, width and top colour of a route
// arrow to add (the stand-in map draws no sides and no z-order).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class NavigateArrowOptions {

    private final List<LatLng> points = new ArrayList<>();
    private float width = 10f;
    private int topColor = 0xFFFFFFFF;

    public NavigateArrowOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public NavigateArrowOptions width(float width) {
        this.width = width;
        return this;
    }

    public NavigateArrowOptions topColor(int topColor) {
        this.topColor = topColor;
        return this;
    }

    /**
     * Drops its argument, as zIndex does, unlike AMap's options, which keep both and return them
     * from getters.
     */
    public NavigateArrowOptions sideColor(int sideColor) {
        return this;
    }

    public NavigateArrowOptions zIndex(float zIndex) {
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getTopColor() {
        return topColor;
    }
}
