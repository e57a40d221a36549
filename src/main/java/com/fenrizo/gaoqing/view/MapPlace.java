/*
 * Holds a fixed place taken from a POI search result or from JSON, with an id, title, address,
 * city, coordinates and distance. Each factory and constructor goes through the main constructor,
 * which turns nulls into empty strings and negative distances into zero. toJson and fromJson use
 * the same keys, so a place written by one is read back by the other. samePlace decides identity
 * by id when both ids exist, and otherwise by title and coordinates.
 */
package com.fenrizo.gaoqing.view;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MapPlace implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String poiId;
    private final String title;
    private final String address;
    private final String city;
    private final double latitude;
    private final double longitude;
    private final int distance;

    /**
     * Distance is clamped, so -5 is stored as 0.
     */
    public MapPlace(String poiId, String title, String address, String city, double latitude, double longitude, int distance) {
        this.poiId = poiId == null ? "" : poiId;
        this.title = title == null ? "" : title;
        this.address = address == null ? "" : address;
        this.city = city == null ? "" : city;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = Math.max(distance, 0);
    }

    public MapPlace(LatLng latLng, String title) {
        this("", title, "", "", latLng.latitude, latLng.longitude, 0);
    }

    /**
     * A POI with no coordinates is dropped and returns null, so callers must skip null results.
     */
    public static MapPlace fromPoiItem(PoiItem poiItem) {
        if (poiItem == null || poiItem.getLatLonPoint() == null) {
            return null;
        }

        LatLonPoint point = poiItem.getLatLonPoint();
        return new MapPlace(
                poiItem.getPoiId(),
                poiItem.getTitle(),
                buildAddress(poiItem),
                poiItem.getCityName(),
                point.getLatitude(),
                point.getLongitude(),
                poiItem.getDistance()
        );
    }

    /**
     * The optX getters fill in defaults for missing keys: an empty string for text, 0 for distance
     * and NaN for coordinates. Missing coordinates therefore come through as NaN, not as an
     * exception.
     */
    public static MapPlace fromJson(JSONObject jsonObject) throws JSONException {
        return new MapPlace(
                jsonObject.optString("poiId"),
                jsonObject.optString("title"),
                jsonObject.optString("address"),
                jsonObject.optString("city"),
                jsonObject.optDouble("latitude"),
                jsonObject.optDouble("longitude"),
                jsonObject.optInt("distance")
        );
    }

    /**
     * A non-blank snippet is used after trimming. Otherwise the province, city and district names
     * are joined with no separator. For example, "Shanghai", "Shanghai", "Pudong" becomes
     * "ShanghaiPudong", because the repeated city is skipped.
     */
    private static String buildAddress(PoiItem poiItem) {
        String snippet = poiItem.getSnippet();
        if (snippet != null && !snippet.trim().isEmpty()) {
            return snippet.trim();
        }

        StringBuilder builder = new StringBuilder();
        append(builder, poiItem.getProvinceName());
        append(builder, poiItem.getCityName());
        append(builder, poiItem.getAdName());
        return builder.toString().trim();
    }

    /**
     * Blank values are ignored. The first value is always added. Any later value is added only if
     * it is not already a substring of the text so far, which stops a city that shares its name
     * with the province from being repeated.
     */
    private static void append(StringBuilder builder, String value) {
        if (value == null || value.trim().isEmpty()) {
            return;
        }
        String text = value.trim();
        if (builder.length() == 0) {
            builder.append(text);
            return;
        }
        if (builder.indexOf(text) < 0) {
            builder.append(text);
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("poiId", poiId);
        jsonObject.put("title", title);
        jsonObject.put("address", address);
        jsonObject.put("city", city);
        jsonObject.put("latitude", latitude);
        jsonObject.put("longitude", longitude);
        jsonObject.put("distance", distance);
        return jsonObject;
    }

    /**
     * When both ids are non-empty, only the ids are compared, even if the titles differ. If either
     * id is empty, the titles must match exactly and each coordinate must lie within 0.000001
     * degrees.
     */
    public boolean samePlace(MapPlace other) {
        if (other == null) {
            return false;
        }
        if (!poiId.isEmpty() && !other.poiId.isEmpty()) {
            return poiId.equals(other.poiId);
        }
        return title.equals(other.title)
                && Math.abs(latitude - other.latitude) < 0.000001D
                && Math.abs(longitude - other.longitude) < 0.000001D;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getDistance() {
        return distance;
    }

    public LatLng toLatLng() {
        return new LatLng(latitude, longitude);
    }

    public LatLonPoint toLatLonPoint() {
        return new LatLonPoint(latitude, longitude);
    }

    public Poi toPoi() {
        return new Poi(title, toLatLng(), poiId);
    }
}
