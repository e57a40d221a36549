// Stand-in data for AMap's web services (search, route, geocode, weather, traffic), which can't be
// had: the places, weather and roads of stubs/resources/standin/amap-data.json, and the geometry on them.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class StandInData {

    private static final String RESOURCE = "standin/amap-data.json";

    public static class Place {
        public String name;
        public String type;
        public String address;
        public String city;
        public String province;
        public String district;
        public double latitude;
        public double longitude;
        /** Metro line of a station place, e.g. 地铁1号线. */
        public String line;
        /** Set on loading from the place's position in the file. */
        public String poiId;

        public boolean isType(String word) {
            return type != null && type.contains(word);
        }

        /** Province (left out when it is the city itself), city, district and street. */
        public String fullAddress() {
            return (province.equals(city) ? "" : province) + city + district + address;
        }
    }

    public static class Live {
        public String weather;
        public String temperature;
    }

    public static class Forecast {
        public String dayWeather;
        public String dayTemp;
        public String nightTemp;
    }

    public static class Weather {
        public String city;
        public Live live;
        public List<Forecast> forecast;
    }

    public static class Road {
        public String name;
        public double startLat;
        public double startLng;
        public double endLat;
        public double endLng;
        /** Current and free-flow speeds, km/h. */
        public double speed;
        public double freeSpeed;
    }

    public List<Place> places = new ArrayList<>();
    public List<Weather> weather = new ArrayList<>();
    public List<Road> roads = new ArrayList<>();

    private static StandInData data;

    public static synchronized StandInData get() {
        if (data == null) {
            InputStream in = StandInData.class.getClassLoader().getResourceAsStream(RESOURCE);
            if (in == null) {
                throw new IllegalStateException(RESOURCE + " is not on the class path");
            }
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                data = new Gson().fromJson(reader, StandInData.class);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            for (int i = 0; i < data.places.size(); i++) {
                data.places.get(i).poiId = String.format("B0%08X", i + 1);
            }
        }
        return data;
    }

    /** The place of the data nearest to the point. */
    public static Place nearest(double lat, double lng) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : get().places) {
            double d = distance(lat, lng, place.latitude, place.longitude);
            if (d < bestDistance) {
                bestDistance = d;
                best = place;
            }
        }
        return best;
    }

    /** The places whose type contains the word, nearest to the point first. */
    public static List<Place> nearestOfType(double lat, double lng, String word) {
        List<Place> result = new ArrayList<>();
        for (Place place : get().places) {
            if (place.isType(word)) result.add(place);
        }
        result.sort((a, b) -> Double.compare(distance(lat, lng, a.latitude, a.longitude),
                distance(lat, lng, b.latitude, b.longitude)));
        return result;
    }

    /** "北京市" and "北京" name the same city. */
    public static String cityKey(String city) {
        if (city == null) return "";
        String c = city.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371008.8;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Compass bearing in degrees (0 north, 90 east) from the first point to the second. */
    public static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double y = Math.sin(Math.toRadians(lng2 - lng1)) * Math.cos(Math.toRadians(lat2));
        double x = Math.cos(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
                - Math.sin(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.cos(Math.toRadians(lng2 - lng1));
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** Mainland China, roughly: where AMap's services answer. */
    public static boolean inService(double lat, double lng) {
        return lat > 18 && lat < 54 && lng > 73 && lng < 135;
    }

    /** Search results reach their listeners on the main looper, after the call returns. */
    public static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private StandInData() {
    }
}
