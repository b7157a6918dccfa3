package com.alibaba.triver.kit.api.model;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kit (triver) SDK: EntryInfo, with what the app calls. */
public class EntryInfo {
    public String appLogo;
    public String appName;
    public String appType;
    public Object desc;
    public JSONObject extraInfo;
    public String frameType;
    public Object iconUrl;
    public Object loadingType;
    public String slogan;
    public Object subBizType;
    public Object title;
}
