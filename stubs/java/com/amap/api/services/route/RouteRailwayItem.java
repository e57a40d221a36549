// Stand-in for AMap's search SDK train ride (com.amap.api.services.route.RouteRailwayItem).
package com.amap.api.services.route;

import java.util.List;

public class RouteRailwayItem {

    private final String trip;
    private final String name;
    private final RailwayStationItem departurestop;
    private final RailwayStationItem arrivalstop;
    private final List<RailwayStationItem> viastops;

    RouteRailwayItem(String trip, String name, RailwayStationItem departurestop,
                     RailwayStationItem arrivalstop, List<RailwayStationItem> viastops) {
        this.trip = trip;
        this.name = name;
        this.departurestop = departurestop;
        this.arrivalstop = arrivalstop;
        this.viastops = viastops;
    }

    public String getTrip() {
        return trip;
    }

    public String getName() {
        return name;
    }

    public RailwayStationItem getDeparturestop() {
        return departurestop;
    }

    public RailwayStationItem getArrivalstop() {
        return arrivalstop;
    }

    public List<RailwayStationItem> getViastops() {
        return viastops;
    }
}
