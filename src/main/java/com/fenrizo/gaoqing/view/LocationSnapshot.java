/*
 * Holds a fixed snapshot of a position: latitude, longitude, and the city and address text. It is
 * Serializable, so it can be stored or passed by value. It can be built directly or from an
 * AMapLocation, and converts back to the map's LatLng or the search service's LatLonPoint.
 */
package com.fenrizo.gaoqing.view;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;

public class LocationSnapshot implements Serializable {

    private static final long serialVersionUID = 1L;

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String address;

    /**
     * A null city or address becomes an empty string, so the getters never return null.
     */
    public LocationSnapshot(double latitude, double longitude, String city, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city == null ? "" : city;
        this.address = address == null ? "" : address;
    }

    public LocationSnapshot(double latitude, double longitude, String address) {
        this(latitude, longitude, "", address);
    }

    /**
     * A null location gives a null snapshot, so callers must check the result before using it.
     */
    public static LocationSnapshot fromLocation(AMapLocation location) {
        if (location == null) {
            return null;
        }
        return new LocationSnapshot(
                location.getLatitude(),
                location.getLongitude(),
                location.getCity(),
                location.getAddress()
        );
    }

    /**
     * Only the exact point (0, 0) counts as invalid, because unset coordinates read as zero; for
     * example, (0, 120.5) is still valid.
     */
    public boolean isValid() {
        return latitude != 0D || longitude != 0D;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public LatLng toLatLng() {
        return new LatLng(latitude, longitude);
    }

    public LatLonPoint toLatLonPoint() {
        return new LatLonPoint(latitude, longitude);
    }
}
