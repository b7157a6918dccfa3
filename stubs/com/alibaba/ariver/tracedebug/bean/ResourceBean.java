package com.alibaba.ariver.tracedebug.bean;

import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: ResourceBean, with what the app calls. */
public class ResourceBean {
    public int code;
    public long endTime;
    public boolean finishFlag;
    public Map<String, String> header;
    public Object pageUrl;
    public boolean responseFlag;
    public Object size;
    public long startTime;
    public Object type;
    public String url;
}
