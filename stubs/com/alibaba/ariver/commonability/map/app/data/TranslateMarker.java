package com.alibaba.ariver.commonability.map.app.data;

/** Stand-in for the mini-app container kernel (ariver) SDK: TranslateMarker, with what the app calls. */
public class TranslateMarker {
    public boolean autoRotate;
    public Point destination;
    public Object duration;
    public Object element;
    public Object markerId;
    public int rotate;
    public Object translateMarkerId;
}
