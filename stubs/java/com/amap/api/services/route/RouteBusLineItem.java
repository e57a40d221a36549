// Stand-in for AMap's search SDK transit line ride (com.amap.api.services.route.RouteBusLineItem).
package com.amap.api.services.route;

import com.amap.api.services.busline.BusStationItem;

/**
 * Unlike the real class, which extends BusLineItem, this carries only these four values.
 */
public class RouteBusLineItem {

    private final String busLineName;
    private final BusStationItem departureBusStation;
    private final BusStationItem arrivalBusStation;
    private final int passStationNum;

    RouteBusLineItem(String busLineName, BusStationItem departureBusStation,
                     BusStationItem arrivalBusStation, int passStationNum) {
        this.busLineName = busLineName;
        this.departureBusStation = departureBusStation;
        this.arrivalBusStation = arrivalBusStation;
        this.passStationNum = passStationNum;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public BusStationItem getDepartureBusStation() {
        return departureBusStation;
    }

    public BusStationItem getArrivalBusStation() {
        return arrivalBusStation;
    }

    public int getPassStationNum() {
        return passStationNum;
    }
}
