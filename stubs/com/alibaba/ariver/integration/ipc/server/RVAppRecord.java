package com.alibaba.ariver.integration.ipc.server;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the mini-app container integration (ariver) SDK: RVAppRecord, one start of a mini-app (its id, start
 * token, params and the values code attaches to it), kept by RVMain until the client finishes.
 */
public class RVAppRecord {
    private static final AtomicLong sTokens = new AtomicLong(System.currentTimeMillis());

    private final String appId;
    private final long startToken = sTokens.incrementAndGet();
    private final Bundle startParams;
    private final Bundle sceneParams;
    private final Map<String, Object> values = new ConcurrentHashMap<>();
    private final CountDownLatch startClientCountDownLatch = new CountDownLatch(1);
    private volatile Class<? extends Activity> activityClz;
    private volatile AppModel appModel;

    public RVAppRecord(String appId, Bundle startParams, Bundle sceneParams) {
        this.appId = appId;
        this.startParams = startParams != null ? startParams : new Bundle();
        this.sceneParams = sceneParams != null ? sceneParams : new Bundle();
    }

    public String getAppId() {
        return appId;
    }

    public long getStartToken() {
        return startToken;
    }

    public Bundle getStartParams() {
        return startParams;
    }

    public Bundle getSceneParams() {
        return sceneParams;
    }

    public Class<? extends Activity> getActivityClz() {
        return activityClz;
    }

    public void setActivityClz(Class<? extends Activity> activityClz) {
        this.activityClz = activityClz;
    }

    public AppModel getAppModel() {
        return appModel;
    }

    public void setAppModel(AppModel appModel) {
        this.appModel = appModel;
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public Object getObjectValue(String key) {
        return values.get(key);
    }

    public void putObjectValue(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public CountDownLatch getStartClientCountDownLatch() {
        return startClientCountDownLatch;
    }

    /** The stand-in does not follow the client's task. */
    public ActivityManager.RunningTaskInfo getRunningTaskInfo() {
        return null;
    }

    public boolean isTaskRoot() {
        return false;
    }

    /** The client is gone: the record is dropped from RVMain. */
    public void finishClient() {
        RVMainRecords.remove(this);
    }
}
