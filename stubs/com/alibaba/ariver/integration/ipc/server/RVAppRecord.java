package com.alibaba.ariver.integration.ipc.server;

import android.os.Bundle;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.appinfo.storage.PluginInfoDao;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVAppRecord, with what the app calls. */
public class RVAppRecord {
    public boolean containsKey(String string) {
        return false;
    }
    public void finishClient() {
    }
    public Class<?> getActivityClz() {
        return null;
    }
    public String getAppId() {
        return null;
    }
    public AppModel getAppModel() {
        return null;
    }
    public Object getObjectValue(String string) {
        return null;
    }
    public PluginInfoDao getRunningTaskInfo() {
        return null;
    }
    public Bundle getSceneParams() {
        return null;
    }
    public CountDownLatch getStartClientCountDownLatch() {
        return null;
    }
    public Bundle getStartParams() {
        return null;
    }
    public long getStartToken() {
        return 0;
    }
    public boolean isTaskRoot() {
        return false;
    }
    public void putObjectValue(String string, ArrayList<String> arrayList) {
    }
}
