/*
 * Each instance method returns null or does nothing, and every default in the lifecycle and fetch
 * proxies is empty or, for fetchLocal, returns null.
 */
package com.taobao.windmill.rt.runtime;

import android.content.Context;
import android.content.Intent;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bridge.WMLAPIValidateProcessor;
import com.taobao.windmill.rt.render.AppRenderer;

/** Stand-in for the mini-app bundle container (windmill) SDK: AppInstance, with what the app calls. */
public class AppInstance {
    public void createPage(WMLPageObject wMLPageObject, AppRenderer appRenderer) {
    }
    public AppRenderer createRenderer(Context context, WMLPageObject wMLPageObject) {
        return null;
    }
    public com.taobao.windmill.rt.runtime.AppInstance.ActivityLifecycleProxy getActivityLifecycleProxy() {
        return null;
    }
    public com.taobao.windmill.rt.runtime.AppInstance.AppLifecycleProxy getAppLifecycleProxy() {
        return null;
    }
    public com.taobao.windmill.rt.runtime.AppInstance.FetchListener getFetchListener() {
        return null;
    }
    public Object getInstanceId() {
        return null;
    }
    public void registerValidateProcessor(WMLAPIValidateProcessor wMLAPIValidateProcessor) {
    }
    public void terminate() {
    }

    public interface ActivityLifecycleProxy {
        default void onActivityDestroy() {
        }
        default void onActivityPause() {
        }
        default void onActivityResult(int value, int value2, Intent intent) {
        }
        default void onActivityResume() {
        }
        default void onActivityStart() {
        }
        default void onActivityStop() {
        }
        default void onRequestPermissionsResult(int value, String[] strings, int[] ints) {
        }
    }

    public interface AppLifecycleProxy {
        default void onAppHide(JSONObject jSONObject) {
        }
        default void onAppShow(JSONObject jSONObject) {
        }
    }

    public interface FetchListener {
        default String fetchLocal(String string, Object arg) {
            return null;
        }
    }

    public static class WMLocalResType {
    }
}
