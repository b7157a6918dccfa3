package com.alibaba.ariver.commonability.map.app.data;

import com.alibaba.ariver.tracedebug.bean.ResourceBean;

/** Stand-in for the mini-app container kernel (ariver) SDK: IncludePoints, with what the app calls. */
public class IncludePoints {
    public ResourceBean padding;
    public Object points;
}
