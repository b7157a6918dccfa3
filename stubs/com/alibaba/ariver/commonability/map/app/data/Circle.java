package com.alibaba.ariver.commonability.map.app.data;

/** Stand-in for the mini-app container kernel (ariver) SDK: Circle, with what the app calls. */
public class Circle {
    public Object color;
    public Object fillColor;
    public Object latitude;
    public Object longitude;
    public Object radius;
    public int strokeWidth;
}
