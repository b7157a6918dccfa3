package com.alibaba.ariver.tracedebug.bean;

/** Stand-in for the mini-app container kernel (ariver) SDK: ResourceBean, with what the app calls. */
public class ResourceBean {
    public int code;
    public Object endTime;
    public boolean finishFlag;
    public Object header;
    public Object pageUrl;
    public boolean responseFlag;
    public Object size;
    public Object startTime;
    public Object type;
    public Object url;
}
