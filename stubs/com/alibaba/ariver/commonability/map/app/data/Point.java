package com.alibaba.ariver.commonability.map.app.data;

import com.alibaba.ariver.commonability.map.app.utils.WKT;

/** Stand-in for the mini-app container kernel (ariver) SDK: Point, with what the app calls. */
public class Point implements WKT.WKTPoint {
    public double latitude;
    public double longitude;

    public Point() {
    }
    public Point(double value, double value2) {
        this.latitude = value;
        this.longitude = value2;
    }
    @Override
    public double latitude() {
        return latitude;
    }
    @Override
    public double longitude() {
        return longitude;
    }
    public Object getLatLng(Object arg) {
        return null;
    }
}
