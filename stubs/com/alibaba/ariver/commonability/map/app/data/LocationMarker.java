package com.alibaba.ariver.commonability.map.app.data;

/** Stand-in for the mini-app container kernel (ariver) SDK: LocationMarker, with what the app calls. */
public class LocationMarker {
    public Object fixedPoint;
    public Object latitude;
    public Object longitude;
    public Object rotate;
}
