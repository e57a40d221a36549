// Stand-in for AMap's search SDK reverse-geocode query (com.amap.api.services.geocoder.RegeocodeQuery).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    private final LatLonPoint point;

    /** The stand-in answers with the nearest place, whatever the radius. */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        // The coordinate type is ignored too, so the point is always read as it stands, whereas
        // AMap converts a point given as GPS into its own coordinates first.
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
