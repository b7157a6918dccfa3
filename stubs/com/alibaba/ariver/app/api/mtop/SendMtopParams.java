/*
 * addData stores values as String.valueOf text, keeping null as null. The two-argument constructor
 * ignores both arguments, and setHeaders swaps in the given map itself.
 */
package com.alibaba.ariver.app.api.mtop;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: SendMtopParams, with what the app calls. */
public class SendMtopParams {
    public String accountSite;
    public String api;
    public String dataType;
    public Boolean forceLogin;
    public boolean ignoreAuth;
    public Object isAddISVHeader;
    public String method;
    public String mpHost;
    public boolean needAuth;
    public boolean needLogin;
    public String pageUrl;
    public Object sessionOption;
    public long timer;
    public String ttid;
    public String userAgent;
    public String v;
    public int wuaFlag;

    public SendMtopParams() {
    }
    public SendMtopParams(Object arg, Object arg2) {
    }
    private Map<String, String> headers = new HashMap<>();
    private final Map<String, String> dataMap = new HashMap<>();
    private final Map<String, String> extraDataMap = new HashMap<>();

    public void addData(String string, Object arg) {
        dataMap.put(string, arg == null ? null : String.valueOf(arg));
    }
    public void addExtraDara(String string, String string2) {
        extraDataMap.put(string, string2);
    }
    public void addHeader(String string, String string2) {
        headers.put(string, string2);
    }
    public Map<String, String> getDataMap() {
        return dataMap;
    }
    public Map<String, String> getExtraDataMap() {
        return extraDataMap;
    }
    public Map<String, String> getHeaders() {
        return headers;
    }
    public Map<String, String> getParameterMap() {
        return null;
    }
    public Object getStartParams() {
        return null;
    }
    public void setHeaders(Map<String, String> map) {
        this.headers = map;
    }
}
