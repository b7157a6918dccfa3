/*
 * Keeps api, desc and status as set; setEventId and setExtraInfo ignore their argument and store
 * nothing.
 */
package com.alibaba.triver.tools.utils;

/** Stand-in for the mini-app container kit (triver) SDK: RemoteLogInfoItem, with what the app calls. */
public class RemoteLogInfoItem {
    public Object desc;
    public Object extraInfo;
    public Object status;

    private String api;

    public String getApi() {
        return api;
    }
    public Object getDesc() {
        return desc;
    }
    public Object getStatus() {
        return status;
    }
    public void setApi(String string) {
        this.api = string;
    }
    public void setDesc(String string) {
        this.desc = string;
    }
    public void setEventId(String string) {
    }
    public void setExtraInfo(String string) {
    }
    public void setStatus(int value) {
        this.status = value;
    }
}
