package com.alibaba.ariver.app.api.model;

import com.alibaba.fastjson.JSONObject;
import java.util.List;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppConfigModel, with what the app calls. */
public class AppConfigModel {
    public JSONObject getAppLaunchParams() {
        return null;
    }
    public List<String> getPages() {
        return null;
    }
}
