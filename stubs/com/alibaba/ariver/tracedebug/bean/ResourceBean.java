package com.alibaba.ariver.tracedebug.bean;

import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: ResourceBean, with what the app calls. */
public class ResourceBean {
    public int code;
    public Object endTime;
    public boolean finishFlag;
    public Map<String, String> header;
    public Object pageUrl;
    public boolean responseFlag;
    public Object size;
    public Object startTime;
    public Object type;
    public Object url;
}
