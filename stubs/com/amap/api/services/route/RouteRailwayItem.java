// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: a railway leg of a bus route.
package com.amap.api.services.route;

import java.util.List;

public class RouteRailwayItem {
    private String name;
    private RailwayStationItem departurestop;
    private RailwayStationItem arrivalstop;
    private List<RailwayStationItem> viastops;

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
