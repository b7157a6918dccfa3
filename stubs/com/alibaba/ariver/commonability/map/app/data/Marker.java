package com.alibaba.ariver.commonability.map.app.data;

/** Stand-in for the mini-app container kernel (ariver) SDK: Marker, with what the app calls. */
public class Marker {
    public static String id;
    public Object rotate;
}
