// Stand-in for the AMap map SDK's CameraUpdateFactory: the camera changes the app asks for.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, c.zoom + 1, c.tilt, c.bearing));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, c.zoom - 1, c.tilt, c.bearing));
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((c, w, h) -> position);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(target, zoom, c.tilt, c.bearing));
    }

    /**
     * Centres the bounds and picks the largest zoom that fits them, north up and flat, into the
     * view less padding pixels on each side. The view must have been measured.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((c, w, h) -> {
            if (w == 0 || h == 0) {
                throw new IllegalStateException("map view has no size yet");
            }
            double west = Projection.worldX(bounds.southwest.longitude, 0);
            double east = Projection.worldX(bounds.northeast.longitude, 0);
            double north = Projection.worldY(bounds.northeast.latitude, 0);
            double south = Projection.worldY(bounds.southwest.latitude, 0);
            double scale = Math.min(Math.max(1, w - 2 * padding) / (east - west),
                    Math.max(1, h - 2 * padding) / (south - north));
            LatLng center = new LatLng(Projection.latitude((north + south) / 2, 0),
                    Projection.longitude((west + east) / 2, 0));
            return new CameraPosition(center, (float) (Math.log(scale) / Math.log(2)), 0f, 0f);
        });
    }
}
