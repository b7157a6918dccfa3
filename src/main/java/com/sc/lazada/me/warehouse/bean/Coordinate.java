/*
 * Immutable latitude and longitude pair. Both fields are final and set only by the constructor, so
 * one instance can be shared without its values changing.
 */
package com.sc.lazada.me.warehouse.bean;

import java.io.Serializable;

/**
 * A point on the map.
 */
public class Coordinate implements Serializable {

    private final double latitude;
    private final double longitude;

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
}
