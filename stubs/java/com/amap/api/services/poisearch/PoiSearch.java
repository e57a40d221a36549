// Stand-in for AMap's search SDK place search (com.amap.api.services.poisearch.PoiSearch): keyword
// within a city, or nearby within a bound, answered from the stand-in data instead of AMap's servers.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInData;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String ctgr;
        private final String city;
        private int pageSize = 20;
        /** AMap numbers pages from 1. */
        private int pageNum = 1;
        private LatLonPoint location;
        private boolean distanceSort = true;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setLocation(LatLonPoint location) {
            this.location = location;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean isDistanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.isDistanceSort = isDistanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context is unused here, unlike the real place search.
     */
    public PoiSearch(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener target = listener;
        final int code;
        final PoiResult result;
        if (query == null || (isBlank(query.query) && isBlank(query.ctgr) && bound == null)
                || (bound != null && bound.center == null)) {
            code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
            result = null;
        } else {
            code = AMapException.CODE_AMAP_SUCCESS;
            result = new PoiResult(search());
        }
        if (target != null) {
            StandInData.onMain(() -> target.onPoiSearched(result, code));
        }
    }

    private ArrayList<PoiItem> search() {
        LatLonPoint center = bound != null ? bound.center : query.location;
        List<StandInData.Place> matches = new ArrayList<>();
        for (StandInData.Place place : StandInData.get().places) {
            if (!matchesKeyword(place) || !matchesType(place)) continue;
            if (bound != null) {
                if (distanceTo(center, place) > bound.radiusInMeters) continue;
            } else if (!isBlank(query.city) && !inCity(place, query.city)) {
                continue;
            }
            matches.add(place);
        }
        boolean sortByDistance = center != null
                && (bound != null ? bound.isDistanceSort : query.distanceSort);
        if (sortByDistance) {
            matches.sort((a, b) -> Double.compare(distanceTo(center, a), distanceTo(center, b)));
        }

        // One page of the matches; a page number beyond them, or below the first, gives none.
        ArrayList<PoiItem> page = new ArrayList<>();
        int size = Math.max(query.pageSize, 1);
        long from = (long) (query.pageNum - 1) * size;
        for (long i = from; i < from + size && i < matches.size(); i++) {
            if (i < 0) continue;
            page.add(toItem(matches.get((int) i), center));
        }
        return page;
    }

    private boolean matchesKeyword(StandInData.Place place) {
        String keyword = query.query == null ? "" : query.query.trim();
        if (keyword.isEmpty()) return true;
        for (String word : keyword.split("\\|")) {
            String w = word.trim();
            if (w.isEmpty()) continue;
            if (contains(place.name, w) || contains(place.type, w) || contains(place.address, w)) {
                return true;
            }
        }
        return false;
    }

    private boolean matchesType(StandInData.Place place) {
        if (isBlank(query.ctgr)) return true;
        for (String type : query.ctgr.split("\\|")) {
            if (!type.trim().isEmpty() && contains(place.type, type.trim())) return true;
        }
        return false;
    }

    /** A city is named by its own name (北京 or 北京市), its province, or one of its districts. */
    private static boolean inCity(StandInData.Place place, String city) {
        String key = StandInData.cityKey(city);
        return key.equals(StandInData.cityKey(place.city))
                || city.trim().equals(place.province)
                || city.trim().equals(place.district);
    }

    private static PoiItem toItem(StandInData.Place place, LatLonPoint center) {
        PoiItem item = new PoiItem(place.poiId, new LatLonPoint(place.latitude, place.longitude),
                place.name, place.address);
        item.setCityName(place.city);
        item.setProvinceName(place.province);
        item.setAdName(place.district);
        if (center != null) {
            item.setDistance((int) Math.round(distanceTo(center, place)));
        }
        return item;
    }

    private static double distanceTo(LatLonPoint center, StandInData.Place place) {
        return StandInData.distance(center.getLatitude(), center.getLongitude(),
                place.latitude, place.longitude);
    }

    private static boolean contains(String text, String word) {
        return text != null && text.toLowerCase().contains(word.toLowerCase());
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
