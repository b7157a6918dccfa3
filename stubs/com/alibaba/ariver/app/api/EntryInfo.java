package com.alibaba.ariver.app.api;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: EntryInfo, with what the app calls. */
public class EntryInfo {
    public JSONObject extraInfo;
    public String iconUrl;
    public String slogan;
    public String title;
}
