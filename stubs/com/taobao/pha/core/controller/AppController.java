/*
 * Every method here is empty or returns null or false, where the SDK's controller does real work.
 */
package com.taobao.pha.core.controller;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.appworker.AppWorker;

/** Stand-in for the progressive hybrid app container (pha) SDK: AppController, with what the app calls. */
public class AppController {
    public AppWorker getAppWorker() {
        return null;
    }
    public com.taobao.pha.core.controller.AppController.MonitorController getMonitorController() {
        return null;
    }
    public Object getPageViewList() {
        return null;
    }
    public JSONObject getShareMessage() {
        return null;
    }
    public Fragment getSubPageFragment(JSONObject jSONObject) {
        return null;
    }
    public boolean isDisposed() {
        return false;
    }
    public void onActivityResult(int value, int value2, Intent intent) {
    }
    public void onResume() {
    }
    public void onStart() {
    }

    public static class MonitorController {
        public void addStageTime(String string, long value, boolean flag) {
        }
        public Object getPerformanceData() {
            return null;
        }
    }
}
