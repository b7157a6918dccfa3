package com.alibaba.triver.tools.utils;

/** Stand-in for the mini-app container kit (triver) SDK: RemoteLogInfoItem, with what the app calls. */
public class RemoteLogInfoItem {
    public Object desc;
    public Object extraInfo;
    public Object status;

    public Object getApi() {
        return null;
    }
    public Object getDesc() {
        return desc;
    }
    public Object getStatus() {
        return status;
    }
    public void setDesc(String string) {
        this.desc = string;
    }
    public void setStatus(int value) {
        this.status = value;
    }
}
