package com.alibaba.ariver.resource.api.models;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: ContainerModel, with what the app calls. */
public class ContainerModel {
    public JSONObject getLaunchParams() {
        return null;
    }
}
