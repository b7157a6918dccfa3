package com.alibaba.triver.kit.api.model;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kit (triver) SDK: EntryInfo, with what the app calls. */
public class EntryInfo {
    public Object appLogo;
    public Object appName;
    public Object appType;
    public Object desc;
    public JSONObject extraInfo;
    public Object frameType;
    public Object iconUrl;
    public Object loadingType;
    public Object slogan;
    public Object subBizType;
    public Object title;
}
