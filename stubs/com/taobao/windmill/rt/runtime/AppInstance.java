package com.taobao.windmill.rt.runtime;

import android.content.Context;
import com.taobao.windmill.bridge.WMLAPIValidateProcessor;
import com.taobao.windmill.rt.render.AppRenderer;

/** Stand-in for the mini-app bundle container (windmill) SDK: AppInstance, with what the app calls. */
public class AppInstance {
    public void createPage(WMLPageObject wMLPageObject, AppRenderer appRenderer) {
    }
    public AppRenderer createRenderer(Context context, WMLPageObject wMLPageObject) {
        return null;
    }
    public Object getActivityLifecycleProxy() {
        return null;
    }
    public Object getAppLifecycleProxy() {
        return null;
    }
    public Object getFetchListener() {
        return null;
    }
    public Object getInstanceId() {
        return null;
    }
    public void registerValidateProcessor(WMLAPIValidateProcessor wMLAPIValidateProcessor) {
    }
    public void terminate() {
    }

    public static class WMLocalResType {
    }
}
