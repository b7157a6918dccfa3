package com.alibaba.ariver.commonability.map.app.data;

/** The parameters of a marker move on a map: the marker, its destination, duration and rotation. */
public class TranslateMarker {
    public boolean autoRotate;
    public Point destination;
    public Object duration;
    public Object element;
    public Object markerId;
    public int rotate;
    public Object translateMarkerId;
}
