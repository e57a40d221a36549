// Stand-in for AMap's search SDK route planning (com.amap.api.services.route.RouteSearch): drive,
// bus, ride and walk routes worked out from the two points instead of asked of AMap's servers.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInData;

import java.util.List;

public class RouteSearch {

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private String extensions = "base";

        /**
         * The passed-by points, avoid polygons and avoid road are dropped here, unlike the SDK's
         * query, which keeps them for the route search.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public String getExtensions() {
            return extensions;
        }

        public void setExtensions(String extensions) {
            this.extensions = extensions;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final String city;
        private String extensions = "base";

        /**
         * The bus mode and night flag are dropped here, unlike the SDK's query, which keeps them.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightflag) {
            this.fromAndTo = fromAndTo;
            this.city = city;
        }

        public String getExtensions() {
            return extensions;
        }

        public void setExtensions(String extensions) {
            this.extensions = extensions;
        }
    }

    public static class RideRouteQuery {
        private final FromAndTo fromAndTo;

        /**
         * The mode is dropped here, unlike the SDK's query, which keeps it.
         */
        public RideRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        /**
         * The mode is dropped here, unlike the SDK's query, which keeps it.
         */
        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }

    private OnRouteSearchListener listener;

    /**
     * The context is ignored here, unlike the SDK's search, which uses it.
     */
    public RouteSearch(Context context) throws AMapException {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final OnRouteSearchListener target = listener;
        FromAndTo ft = query == null ? null : query.fromAndTo;
        final int code = RoutePlanner.check(ft, RoutePlanner.DRIVE_MAX_METRES);
        final DriveRouteResult result = code == AMapException.CODE_AMAP_SUCCESS
                ? new DriveRouteResult(query, RoutePlanner.drivePaths(ft.getFrom(), ft.getTo(), query.mode >= 10 ? 3 : 1)) : null;
        if (target != null) StandInData.onMain(() -> target.onDriveRouteSearched(result, code));
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        final OnRouteSearchListener target = listener;
        FromAndTo ft = query == null ? null : query.fromAndTo;
        int check = RoutePlanner.check(ft, RoutePlanner.BUS_MAX_METRES);
        if (check == AMapException.CODE_AMAP_SUCCESS && (query.city == null || query.city.trim().isEmpty())) {
            check = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        }
        final int code = check;
        final BusRouteResult result = code == AMapException.CODE_AMAP_SUCCESS
                ? new BusRouteResult(RoutePlanner.busPaths(ft.getFrom(), ft.getTo()))
                : null;
        if (target != null) StandInData.onMain(() -> target.onBusRouteSearched(result, code));
    }

    public void calculateRideRouteAsyn(RideRouteQuery query) {
        final OnRouteSearchListener target = listener;
        FromAndTo ft = query == null ? null : query.fromAndTo;
        final int code = RoutePlanner.check(ft, RoutePlanner.RIDE_MAX_METRES);
        final RideRouteResult result = code == AMapException.CODE_AMAP_SUCCESS
                ? new RideRouteResult(RoutePlanner.ridePaths(ft.getFrom(), ft.getTo())) : null;
        if (target != null) StandInData.onMain(() -> target.onRideRouteSearched(result, code));
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final OnRouteSearchListener target = listener;
        FromAndTo ft = query == null ? null : query.fromAndTo;
        final int code = RoutePlanner.check(ft, RoutePlanner.WALK_MAX_METRES);
        final WalkRouteResult result = code == AMapException.CODE_AMAP_SUCCESS
                ? new WalkRouteResult(RoutePlanner.walkPaths(ft.getFrom(), ft.getTo())) : null;
        if (target != null) StandInData.onMain(() -> target.onWalkRouteSearched(result, code));
    }
}
