// Stand-in for the AMap map SDK's Poi: a named point handed to navigation (the stand-in screen shows
// only the name).
package com.amap.api.maps.model;

public final class Poi {

    private final String name;

    public Poi(String name, LatLng coordinate, String poiId) {
        // Keeps only the name; AMap's Poi also keeps the coordinate and the id.
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
