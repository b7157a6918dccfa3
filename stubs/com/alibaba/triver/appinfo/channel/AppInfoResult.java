package com.alibaba.triver.appinfo.channel;

import java.util.List;

/** Stand-in for the mini-app container kit (triver) SDK: AppInfoResult, with what the app calls. */
public class AppInfoResult {
    public String channel;
    public List<GarberoAppModel> appModels;
    public AppInfoResult() {
    }
    public AppInfoResult(String string, List<GarberoAppModel> list) {
        this.channel = string;
        this.appModels = list;
    }
}
