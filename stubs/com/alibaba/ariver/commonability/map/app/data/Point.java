package com.alibaba.ariver.commonability.map.app.data;

/** Stand-in for the mini-app container kernel (ariver) SDK: Point, with what the app calls. */
public class Point {
    public static Object latitude;
    public static Object longitude;

    public Point() {
    }
    public Point(double value, double value2) {
    }
    public Object getLatLng(Object arg) {
        return null;
    }
}
