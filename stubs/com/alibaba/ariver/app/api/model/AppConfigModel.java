package com.alibaba.ariver.app.api.model;

import com.alibaba.ariver.tracedebug.bean.ResourceBean;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppConfigModel, with what the app calls. */
public class AppConfigModel {
    public JSONObject getAppLaunchParams() {
        return null;
    }
    public ResourceBean getPages() {
        return null;
    }
}
