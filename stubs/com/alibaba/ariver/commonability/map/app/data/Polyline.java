package com.alibaba.ariver.commonability.map.app.data;

import com.alibaba.ariver.resource.content.GlobalPackagePool;

/** Stand-in for the mini-app container kernel (ariver) SDK: Polyline, with what the app calls. */
public class Polyline {
    public Object color;
    public GlobalPackagePool colorList;
    public Object dottedLine;
    public Object iconPath;
    public Object iconWidth;
    public GlobalPackagePool points;
    public Object width;
    public Object zIndex;
}
