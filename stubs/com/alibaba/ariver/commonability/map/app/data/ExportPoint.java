package com.alibaba.ariver.commonability.map.app.data;

/** Stand-in for the mini-app container kernel (ariver) SDK: ExportPoint, with what the app calls. */
public class ExportPoint {
    public Object index;
    public Object latitude;
    public Object longitude;
    public Object targetDistance;
    public int targetLineIndex;
}
