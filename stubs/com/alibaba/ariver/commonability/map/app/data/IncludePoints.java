package com.alibaba.ariver.commonability.map.app.data;

/** Stand-in for the mini-app container kernel (ariver) SDK: IncludePoints, with what the app calls. */
public class IncludePoints {
    public IncludePadding padding;
    public Object points;
}
