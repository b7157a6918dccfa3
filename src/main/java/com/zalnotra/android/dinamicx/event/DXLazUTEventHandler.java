/*
 * Sends a custom analytics hit built from a template event's positional arguments: page name,
 * numeric event id, up to three string arguments and a JSON object of extra properties. Any
 * exception is logged with LLog and reported through LazAppAlarm, using this class's name as the
 * tag.
 */
package com.zalnotra.android.dinamicx.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.alarm.LazAppAlarm;
import com.zalnotra.android.share.utils.LLog;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.e;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DXLazUTEventHandler extends e {
    private static final String TAG = DXLazUTEventHandler.class.getName();

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        try {
            // Page name and event id are both required. Shorter argument arrays send nothing.
            if (args.length < 2) {
                return;
            }
            String pageName = (String) args[0];
            // The event id arrives as a string. A null or non-numeric value throws
            // NumberFormatException, which the catch below reports, and no hit is sent.
            int eventID = Integer.valueOf((String) args[1]);
            String arg1 = null;
            String arg2 = null;
            String arg3 = null;
            Map<String, String> params = new HashMap<>();
            // Arguments missing from the array leave arg1 to arg3 null and params empty. For
            // example, three arguments set only arg1. Indexes past 5 are ignored.
            for (int i = 2; i < args.length; i++) {
                if (i == 2) {
                    arg1 = (String) args[i];
                } else if (i == 3) {
                    arg2 = (String) args[i];
                } else if (i == 4) {
                    arg3 = (String) args[i];
                } else if (i == 5) {
                    String jsonValues = args[i] != null ? args[i].toString() : null;
                    // An empty or null sixth argument adds nothing. Otherwise every JSON value is
                    // stored in its string form.
                    if (!TextUtils.isEmpty(jsonValues)) {
                        JSONObject jsonObject = JSON.parseObject(jsonValues);
                        Set<String> keys = jsonObject.keySet();
                        for (String key : keys) {
                            params.put(key, jsonObject.getString(key));
                        }
                    }
                }
            }
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, eventID, arg1, arg2,
                    arg3, params);
            Map<String, String> build = builder.build();
            UTAnalytics.getInstance().getDefaultTracker().send(build);
        } catch (Exception e) {
            LLog.e(TAG, "prepare usertrack event: " + e);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("reason", e.getMessage());
            hashMap.put("tag", TAG);
            LazAppAlarm.Basic.alarm("common", "1018", "PelriTo handleEvent Exception", hashMap);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext);
    }
}
