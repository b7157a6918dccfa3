package com.alibaba.ariver.integration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.integration.ipc.server.RVMainRecords;
import com.alibaba.ariver.integration.proxy.RVClientStarter;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mini-app container integration (ariver) SDK: RVMain, the entry that starts mini-apps. A start
 * makes an RVAppRecord and hands it to the registered RVClientStarter, which starts the container activity (given
 * the record's start bundle, "talrenorStartBundle", in its intent) and names its class, or makes the fragment; the
 * records stay until their client finishes.
 */
public class RVMain {
    private static final String TAG = "AriverInt:RVMain";

    public interface Callback {
        void onFragmentCreate(Fragment fragment);
    }

    public static void startApp(Context context, String appId, Bundle startParams, Bundle sceneParams) {
        RVClientStarter starter = starter(context);
        if (starter == null) {
            RVLogger.e(TAG, "startApp " + appId + ": no RVClientStarter registered");
            return;
        }
        RVAppRecord record = new RVAppRecord(appId, startParams, sceneParams);
        RVMainRecords.add(record);
        StartClientBundle startBundle = new StartClientBundle();
        startBundle.startParams = record.getStartParams();
        startBundle.sceneParams = record.getSceneParams();
        startBundle.startToken = record.getStartToken();
        Intent intent = new Intent();
        intent.putExtra("talrenorStartBundle", startBundle);
        record.setActivityClz(starter.startClient(context, record, intent));
    }

    public static void createFragment(Context context, String appId, Bundle startParams, Bundle sceneParams, Callback callback) {
        RVClientStarter starter = starter(context);
        if (starter == null) {
            RVLogger.e(TAG, "createFragment " + appId + ": no RVClientStarter registered");
            return;
        }
        RVAppRecord record = new RVAppRecord(appId, startParams, sceneParams);
        RVMainRecords.add(record);
        Fragment fragment = starter.createFragment(context, record, new Bundle());
        if (callback != null) {
            callback.onFragmentCreate(fragment);
        }
    }

    /** The container's manifests are applied (once) before the starter they register is looked up. */
    private static RVClientStarter starter(Context context) {
        RVInitializer.init(context);
        return RVProxy.get(RVClientStarter.class);
    }

    public static RVAppRecord getAppRecord(long startToken) {
        for (RVAppRecord record : RVMainRecords.all()) {
            if (record.getStartToken() == startToken) {
                return record;
            }
        }
        return null;
    }

    /** The latest record of the app. */
    public static RVAppRecord getAppRecord(String appId) {
        List<RVAppRecord> records = getAppRecords(appId);
        return records.isEmpty() ? null : records.get(records.size() - 1);
    }

    public static List<RVAppRecord> getAppRecords() {
        return RVMainRecords.all();
    }

    public static List<RVAppRecord> getAppRecords(String appId) {
        List<RVAppRecord> out = new ArrayList<>();
        for (RVAppRecord record : RVMainRecords.all()) {
            if (appId != null && appId.equals(record.getAppId())) {
                out.add(record);
            }
        }
        return out;
    }
}
