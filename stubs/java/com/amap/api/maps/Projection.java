// Stand-in for the AMap map SDK's Projection: a web-mercator mapping from the camera and the map
// view's size to the region on screen (256 pixels span the world at zoom 0; tilt and bearing are
// not drawn).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public final class Projection {

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public VisibleRegion getVisibleRegion() {
        CameraPosition camera = map.getCameraPosition();
        double cx = worldX(camera.target.longitude, camera.zoom);
        double cy = worldY(camera.target.latitude, camera.zoom);
        double halfW = map.viewWidth() / 2.0;
        double halfH = map.viewHeight() / 2.0;
        LatLng southwest = new LatLng(latitude(cy + halfH, camera.zoom), longitude(cx - halfW, camera.zoom));
        LatLng northeast = new LatLng(latitude(cy - halfH, camera.zoom), longitude(cx + halfW, camera.zoom));
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    /** Screen pixel of a point under the current camera, as {x, y}. */
    float[] toScreen(LatLng point) {
        CameraPosition camera = map.getCameraPosition();
        double x = worldX(point.longitude, camera.zoom) - worldX(camera.target.longitude, camera.zoom);
        double y = worldY(point.latitude, camera.zoom) - worldY(camera.target.latitude, camera.zoom);
        return new float[]{(float) (map.viewWidth() / 2.0 + x), (float) (map.viewHeight() / 2.0 + y)};
    }

    static double worldSize(double zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double worldX(double longitude, double zoom) {
        return (longitude + 180) / 360 * worldSize(zoom);
    }

    static double worldY(double latitude, double zoom) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(zoom);
    }

    static double longitude(double x, double zoom) {
        return x / worldSize(zoom) * 360 - 180;
    }

    static double latitude(double y, double zoom) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize(zoom)))));
    }
}
