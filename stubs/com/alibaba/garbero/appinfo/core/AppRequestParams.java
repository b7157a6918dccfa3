package com.alibaba.garbero.appinfo.core;

import android.os.Bundle;
import android.util.Pair;
import com.alibaba.fastjson.JSONArray;

/** Stand-in for the mini-app container kit (garbero) SDK: AppRequestParams, with what the app calls. */
public class AppRequestParams {
    public java.util.Map<String, String> extRequest;
    public Pair<String, String> mainRequest;
    public Object mainRequestType;
    public boolean needCache;
    public boolean notOnline;
    public String oriUrl;
    public Object params;
    public Bundle startParams;
    public Object templateId;

    public JSONArray getRequests() {
        return null;
    }
}
