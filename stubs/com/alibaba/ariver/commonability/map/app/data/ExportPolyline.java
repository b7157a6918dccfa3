package com.alibaba.ariver.commonability.map.app.data;

/** Stand-in for the mini-app container kernel (ariver) SDK: ExportPolyline, with what the app calls. */
public class ExportPolyline {
    public Object index;
    public Object points;
    public Object targetDistance;
    public Object wktPoints;
}
