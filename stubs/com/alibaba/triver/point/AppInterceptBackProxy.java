package com.alibaba.triver.point;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.resource.api.models.AppModel;

/** Stand-in for the mini-app container kit (triver) SDK: AppInterceptBackProxy, with what the app calls. */
public class AppInterceptBackProxy {
    public boolean doIntercept(App app, AppModel appModel) {
        return false;
    }
}
