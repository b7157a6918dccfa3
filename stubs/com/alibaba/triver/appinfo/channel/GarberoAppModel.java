package com.alibaba.triver.appinfo.channel;

import com.alibaba.ariver.resource.api.models.AppModel;

/** Stand-in for the mini-app container kit (triver) SDK: GarberoAppModel, with what the app calls. */
public class GarberoAppModel extends AppModel {
    public String errorCode;
    public String errorMsg;
    public Object extInfo;
    public boolean success;
}
