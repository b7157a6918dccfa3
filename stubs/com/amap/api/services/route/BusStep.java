// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: a step of a bus route.
package com.amap.api.services.route;

public class BusStep {
    private RouteBusWalkItem walk;
    private RouteBusLineItem busLine;
    private RouteRailwayItem railway;
    private TaxiItem taxi;

    public RouteBusWalkItem getWalk() {
        return walk;
    }

    public RouteBusLineItem getBusLine() {
        return busLine;
    }

    public RouteRailwayItem getRailway() {
        return railway;
    }

    public TaxiItem getTaxi() {
        return taxi;
    }
}
