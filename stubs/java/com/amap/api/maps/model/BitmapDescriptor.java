// Stand-in for the AMap map SDK's BitmapDescriptor: a marker icon, here only the hue of a default pin.
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    public float getHue() {
        return hue;
    }
}
