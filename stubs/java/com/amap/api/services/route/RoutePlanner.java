// Stand-in for AMap's route planning servers: paths worked out from the two points (straight-line
// distance times a detour factor, a speed per mode) and, for transit, the stops in the stand-in data.
package com.amap.api.services.route;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInData;
import com.amap.api.services.core.StandInData.Place;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class RoutePlanner {

    static final double DRIVE_MAX_METRES = Double.MAX_VALUE;
    static final double BUS_MAX_METRES = Double.MAX_VALUE;
    static final double RIDE_MAX_METRES = 500_000;
    static final double WALK_MAX_METRES = 100_000;

    private static final double WALK_SPEED = 1.2;          // m/s
    private static final double RIDE_SPEED = 15 / 3.6;
    private static final double BUS_SPEED = 18 / 3.6;
    private static final double METRO_SPEED = 35 / 3.6;
    private static final double TRAIN_SPEED = 250 / 3.6;
    private static final double LINE_WAIT = 300;           // s, each bus or metro ride
    private static final double TRAIN_WAIT = 1200;         // s, at the railway station
    private static final double STOP_REACH = 3000;         // m, farthest stop a walk goes to
    private static final double STATION_WALK = 1500;       // m, walked to a railway station at most
    private static final double TRAIN_FROM = 100_000;      // m, straight distance that takes a train
    private static final double WALK_ONLY = 1000;          // m, straight distance walked all the way

    /** The SDK's code for a query, before any path is worked out. */
    static int check(RouteSearch.FromAndTo ft, double maxMetres) {
        if (ft == null || ft.getFrom() == null || ft.getTo() == null) {
            return AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        }
        LatLonPoint a = ft.getFrom();
        LatLonPoint b = ft.getTo();
        if (!StandInData.inService(a.getLatitude(), a.getLongitude())
                || !StandInData.inService(b.getLatitude(), b.getLongitude())) {
            return AMapException.CODE_AMAP_ROUTE_OUT_OF_SERVICE;
        }
        if (straight(a, b) > maxMetres) {
            return AMapException.CODE_AMAP_OVER_DIRECTION_RANGE;
        }
        return AMapException.CODE_AMAP_SUCCESS;
    }

    /** Fastest, shortest and toll-free (the first only when the query asks for one path). */
    static List<DrivePath> drivePaths(LatLonPoint from, LatLonPoint to, int count) {
        double d = straight(from, to);
        boolean highway = d > 30_000;
        double km = d / 1000;
        double[][] options = {
                // detour factor, km/h, yuan per km of tolls, bend
                {1.32, highway ? 75 : 40, highway ? 0.45 : 0, 0.06},
                {1.22, highway ? 60 : 30, highway ? 0.30 : 0, -0.05},
                {1.40, highway ? 55 : 35, 0, 0.14},
        };
        List<DrivePath> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            double[] o = options[i];
            float distance = (float) Math.round(d * o[0]);
            float tolls = (float) Math.round(km * o[0] * o[2]);
            paths.add(new DrivePath(distance, seconds(distance, o[1] / 3.6),
                    polyline(from, to, o[3]), tolls));
        }
        return paths;
    }

    static List<RidePath> ridePaths(LatLonPoint from, LatLonPoint to) {
        double d = straight(from, to);
        List<RidePath> paths = new ArrayList<>();
        double[][] options = {{1.25, 0.05}, {1.35, -0.10}};
        for (double[] o : options) {
            float distance = (float) Math.round(d * o[0]);
            List<RideStep> steps = new ArrayList<>();
            for (int i = 0; i < legCount(distance); i++) {
                steps.add(new RideStep());
            }
            paths.add(new RidePath(distance, seconds(distance, RIDE_SPEED), polyline(from, to, o[1]), steps));
        }
        return paths;
    }

    static List<WalkPath> walkPaths(LatLonPoint from, LatLonPoint to) {
        double d = straight(from, to);
        List<WalkPath> paths = new ArrayList<>();
        double[][] options = {{1.20, 0.04}, {1.30, -0.09}};
        for (double[] o : options) {
            float distance = (float) Math.round(d * o[0]);
            paths.add(new WalkPath(distance, seconds(distance, WALK_SPEED), polyline(from, to, o[1]),
                    walkSteps(distance)));
        }
        return paths;
    }

    /**
     * Up to three transit plans: by train between the railway stations nearest each end when the
     * ends are far apart, else by bus or metro between the stops nearest each end (each plan
     * trying the next-nearest stop at one end), else (and within 1 km) on foot.
     */
    static List<BusPath> busPaths(LatLonPoint from, LatLonPoint to) {
        List<BusPath> paths = new ArrayList<>();
        if (straight(from, to) > TRAIN_FROM) {
            BusPath train = trainPath(from, to);
            if (train != null) paths.add(train);
        }
        if (paths.isEmpty() && straight(from, to) > WALK_ONLY) {
            List<Place> starts = stops(from);
            List<Place> ends = stops(to);
            int[][] picks = {{0, 0}, {1, 0}, {0, 1}};
            List<String> seen = new ArrayList<>();
            for (int[] pick : picks) {
                if (pick[0] >= starts.size() || pick[1] >= ends.size()) continue;
                Place dep = starts.get(pick[0]);
                Place arr = ends.get(pick[1]);
                String key = dep.name + ">" + arr.name;
                if (dep == arr || seen.contains(key)) continue;
                seen.add(key);
                Plan plan = new Plan();
                plan.ride(from, dep, arr);
                plan.walk(point(arr), to);
                paths.add(plan.build(from, to));
            }
        }
        if (paths.isEmpty()) {
            Plan plan = new Plan();
            plan.walk(from, to);
            paths.add(plan.build(from, to));
        }
        return paths;
    }

    private static BusPath trainPath(LatLonPoint from, LatLonPoint to) {
        List<Place> depStations = StandInData.nearestOfType(from.getLatitude(), from.getLongitude(), "火车站");
        List<Place> arrStations = StandInData.nearestOfType(to.getLatitude(), to.getLongitude(), "火车站");
        if (depStations.isEmpty() || arrStations.isEmpty() || depStations.get(0) == arrStations.get(0)) {
            return null;
        }
        Place dep = depStations.get(0);
        Place arr = arrStations.get(0);
        Plan plan = new Plan();
        plan.reach(from, dep);
        plan.train(dep, arr);
        plan.reachFrom(arr, to);
        return plan.build(from, to);
    }

    /** One transit plan, step by step. */
    private static final class Plan {
        final List<BusStep> steps = new ArrayList<>();
        double distance;
        double walked;
        double seconds;
        double cost;
        RouteBusWalkItem pendingWalk;

        /** Walk from a point to a stop, then ride a line to another stop. */
        void ride(LatLonPoint from, Place dep, Place arr) {
            RouteBusWalkItem walk = walkItem(from, point(dep));
            boolean metro = dep.isType("地铁站") && arr.isType("地铁站")
                    && dep.line != null && dep.line.equals(arr.line);
            double rideDistance = straight(point(dep), point(arr)) * (metro ? 1.15 : 1.3);
            // A bus line's name is made from a hash of the two stop names, so it names no real
            // line, unlike AMap's answers.
            String lineName = metro ? dep.line : (Math.abs((dep.name + arr.name).hashCode()) % 300 + 1) + "路";
            int stops = (int) Math.max(1, Math.round(rideDistance / (metro ? 1500 : 600)));
            RouteBusLineItem line = new RouteBusLineItem(
                    lineName + "(" + stopName(dep) + "--" + stopName(arr) + ")",
                    new BusStationItem(stopName(dep)), new BusStationItem(stopName(arr)), stops);
            steps.add(new BusStep(walk, Collections.singletonList(line), null));
            distance += rideDistance;
            seconds += LINE_WAIT + rideDistance / (metro ? METRO_SPEED : BUS_SPEED);
            cost += metro ? metroFare(rideDistance) : busFare(rideDistance);
        }

        /** Walk to the end; a final step of its own. */
        void walk(LatLonPoint from, LatLonPoint to) {
            steps.add(new BusStep(walkItem(from, to), new ArrayList<>(), null));
        }

        /** Get from a point to a railway station: on foot when near, else by bus or metro first. */
        void reach(LatLonPoint from, Place station) {
            if (straight(from, point(station)) <= STATION_WALK) {
                pendingWalk = walkItem(from, point(station));
                return;
            }
            List<Place> a = stops(from);
            List<Place> b = stops(point(station));
            if (!a.isEmpty() && !b.isEmpty() && a.get(0) != b.get(0)) {
                ride(from, a.get(0), b.get(0));
                pendingWalk = walkItem(point(b.get(0)), point(station));
            } else {
                pendingWalk = walkItem(from, point(station));
            }
        }

        void train(Place dep, Place arr) {
            double railDistance = straight(point(dep), point(arr)) * 1.15;
            // The train number is likewise made from a hash of the two station names, not taken
            // from any timetable.
            String trip = "G" + (Math.abs((dep.name + arr.name).hashCode()) % 900 + 100);
            List<RailwayStationItem> via = new ArrayList<>();
            for (Place p : StandInData.nearestOfType(dep.latitude, dep.longitude, "火车站")) {
                if (p == dep || p == arr) continue;
                double viaDetour = straight(point(dep), point(p)) + straight(point(p), point(arr));
                if (viaDetour < railDistance && !StandInData.cityKey(p.city).equals(StandInData.cityKey(dep.city))
                        && !StandInData.cityKey(p.city).equals(StandInData.cityKey(arr.city))) {
                    via.add(new RailwayStationItem(p.name));
                }
            }
            RouteRailwayItem railway = new RouteRailwayItem(trip,
                    trip + "(" + dep.name + "-" + arr.name + ")",
                    new RailwayStationItem(dep.name), new RailwayStationItem(arr.name), via);
            steps.add(new BusStep(pendingWalk, new ArrayList<>(), railway));
            pendingWalk = null;
            distance += railDistance;
            seconds += TRAIN_WAIT + railDistance / TRAIN_SPEED;
            cost += Math.round(railDistance / 1000 * 0.46 * 2) / 2.0;
        }

        /** Get from a railway station to the end point. */
        void reachFrom(Place station, LatLonPoint to) {
            List<Place> a = stops(point(station));
            List<Place> b = stops(to);
            if (straight(point(station), to) > STATION_WALK && !a.isEmpty() && !b.isEmpty() && a.get(0) != b.get(0)) {
                ride(point(station), a.get(0), b.get(0));
                walk(point(b.get(0)), to);
            } else {
                walk(point(station), to);
            }
        }

        RouteBusWalkItem walkItem(LatLonPoint from, LatLonPoint to) {
            double d = Math.round(straight(from, to) * 1.2);
            distance += d;
            walked += d;
            seconds += d / WALK_SPEED;
            return new RouteBusWalkItem((float) d, Math.round(d / WALK_SPEED), polyline(from, to, 0),
                    walkSteps((float) d));
        }

        BusPath build(LatLonPoint from, LatLonPoint to) {
            return new BusPath((float) Math.round(distance), Math.round(seconds), polyline(from, to, 0),
                    (float) cost, (float) walked, steps);
        }
    }

    /** Beijing's metro fare scale: 3 yuan to 6 km, 4 to 12, 5 to 22, 6 to 32, then 1 more each 20 km. */
    private static double metroFare(double metres) {
        double km = metres / 1000;
        if (km <= 6) return 3;
        if (km <= 12) return 4;
        if (km <= 22) return 5;
        if (km <= 32) return 6;
        return 6 + Math.ceil((km - 32) / 20);
    }

    /** 2 yuan to 10 km, then 1 more each 5 km. */
    private static double busFare(double metres) {
        double km = metres / 1000;
        return km <= 10 ? 2 : 2 + Math.ceil((km - 10) / 5);
    }

    /** Bus and metro stops within reach of a point, nearest first. */
    private static List<Place> stops(LatLonPoint p) {
        List<Place> result = new ArrayList<>();
        for (Place place : StandInData.nearestOfType(p.getLatitude(), p.getLongitude(), "站")) {
            if (!place.isType("地铁站") && !place.isType("公交车站")) continue;
            if (straight(p, point(place)) > STOP_REACH) break;
            result.add(place);
        }
        return result;
    }

    /** A stop's plain name, as the service names it: the place name less its bracketed type. */
    private static String stopName(Place stop) {
        return stop.name.replaceFirst("\\([^()]*\\)$", "");
    }

    private static List<WalkStep> walkSteps(float distance) {
        List<WalkStep> steps = new ArrayList<>();
        for (int i = 0; i < legCount(distance); i++) {
            steps.add(new WalkStep());
        }
        return steps;
    }

    /** The number of legs of about 600 m a path is cut into: 1 to 10, none for no distance. */
    private static int legCount(float distance) {
        return distance <= 0 ? 0 : (int) Math.max(1, Math.min(10, Math.round(distance / 600)));
    }

    /** Points from one end to the other, bowed sideways by bend times the distance. */
    private static List<LatLonPoint> polyline(LatLonPoint from, LatLonPoint to, double bend) {
        double d = straight(from, to);
        int n = (int) Math.max(8, Math.min(200, d / 100));
        double dLat = to.getLatitude() - from.getLatitude();
        double dLng = to.getLongitude() - from.getLongitude();
        List<LatLonPoint> points = new ArrayList<>();
        for (int i = 0; i <= n; i++) {
            double t = (double) i / n;
            double side = bend * Math.sin(Math.PI * t);
            points.add(new LatLonPoint(from.getLatitude() + dLat * t - dLng * side,
                    from.getLongitude() + dLng * t + dLat * side));
        }
        return points;
    }

    private static LatLonPoint point(Place place) {
        return new LatLonPoint(place.latitude, place.longitude);
    }

    private static double straight(LatLonPoint a, LatLonPoint b) {
        return StandInData.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }

    private static long seconds(double metres, double speed) {
        return Math.round(metres / speed);
    }

    private RoutePlanner() {
    }
}
