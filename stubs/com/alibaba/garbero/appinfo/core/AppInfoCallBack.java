package com.alibaba.garbero.appinfo.core;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import java.util.List;

/** Stand-in for the mini-app container kit (garbero) SDK: AppInfoCallBack, with what the app calls. */
public interface AppInfoCallBack {
    void onError(String string, String string2, String string3, JSONObject jSONObject);
    void onSuccess(String string, List<AppModel> list);
}
