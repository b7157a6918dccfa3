/*
 * Collects device, app and view properties into one fastjson object by handing it to eight field
 * groups. init builds a single process-wide instance from a non-null Context; until then
 * getInstance returns null. The constructor runs onCreate on every group in list order. getValues
 * either asks every group to write its values, logging how long each took, or asks only the groups
 * that own a requested name. Each group writes straight into the shared result.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.device.jsapi.system.field.base.FieldGroup;
import com.alibaba.ariver.commonability.device.jsapi.system.field.group.AppInfoFieldGroup;
import com.alibaba.ariver.commonability.device.jsapi.system.field.group.BatteryFieldGroup;
import com.alibaba.ariver.commonability.device.jsapi.system.field.group.ConnectivityFieldGroup;
import com.alibaba.ariver.commonability.device.jsapi.system.field.group.PerformanceStorageFieldGroup;
import com.alibaba.ariver.commonability.device.jsapi.system.field.group.PermissionFieldGroup;
import com.alibaba.ariver.commonability.device.jsapi.system.field.group.PlatformFieldGroup;
import com.alibaba.ariver.commonability.device.jsapi.system.field.group.SystemFieldGroup;
import com.alibaba.ariver.commonability.device.jsapi.system.field.group.ViewPropFieldGroup;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

@Keep
public class SystemInfoManager {
    @SuppressLint("StaticFieldLeak")
    private static volatile SystemInfoManager sInstance;
    /**
     * Both getValues paths call the groups in this order. The list is filled only in the
     * constructor.
     */
    private List<FieldGroup> mFields = new ArrayList<>();
    /**
     * Passed to every putFieldValues call. It is assigned after each group's onCreate has already
     * received the same Context.
     */
    private Context mContext;

    private SystemInfoManager(Context context) {
        mFields.add(new PerformanceStorageFieldGroup());
        mFields.add(new BatteryFieldGroup());
        mFields.add(new SystemFieldGroup());
        mFields.add(new AppInfoFieldGroup());
        mFields.add(new ConnectivityFieldGroup());
        mFields.add(new ViewPropFieldGroup());
        mFields.add(new PlatformFieldGroup());
        mFields.add(new PermissionFieldGroup());
        for (FieldGroup fieldGroup: mFields) {
            fieldGroup.onCreate(context);
        }
        this.mContext = context;
    }

    private static JSONObject createJSONObject() {
        return new JSONObject();
    }

    public static SystemInfoManager getInstance() {
        return sInstance;
    }

    public static void init(Context context) {
        // Once an instance exists, later Contexts are ignored and no lock is taken.
        if (sInstance != null) {
            return;
        }
        if (context == null) {
            return ;
        }
        synchronized (SystemInfoManager.class) {
            if (sInstance == null) {
                sInstance = new SystemInfoManager(context);
            }
        }
    }

    /**
     * A requested name pulls in its whole group, so extra keys come back: asking for wifiEnabled
     * also returns bluetoothEnabled and locationEnabled. The containsKey test skips a name already
     * filled, so wifiEnabled followed by bluetoothEnabled calls ConnectivityFieldGroup only once.
     * Names that no group owns are ignored. A null or empty array falls back to every group.
     */
    public JSONObject getValues(App app, String[] fieldNames) {
        if (fieldNames == null || fieldNames.length == 0) {
            return getValues(app);
        }
        JSONObject jsonObj = createJSONObject();
        for (FieldGroup info : mFields) {
            for (String name: fieldNames) {
                if (info.getFieldNames().contains(name) && !jsonObj.containsKey(name)) {
                    info.putFieldValues(mContext, app, jsonObj);
                }
            }
        }
        return jsonObj;
    }

    private JSONObject getValues(App app) {
        JSONObject jsonObj = createJSONObject();
        for (FieldGroup info : mFields) {
            long startTime = System.currentTimeMillis();
            info.putFieldValues(mContext, app, jsonObj);
            RVLogger.d("CommonAbility#systemInfo", JSON.toJSONString(info.getFieldNames()) + " cost time:" + (System.currentTimeMillis() - startTime));
        }
        return jsonObj;
    }
}
