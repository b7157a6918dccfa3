/*
 * Sends a custom UT event built from DX arguments. argv[0] is the page name and argv[1] the event
 * id, and indexes 2 to 5 optionally add spm, scm, trackInfo and a JSON object whose fields are
 * merged in. The hit is built with UTOriginalCustomHitBuilder and sent on the default tracker, and
 * failures are logged and reported through LazAppAlarm.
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

/**
* <p>
* Manual Expose事件处理，自定义曝光事件
 * </p>
 *
 */
public class DXLazManualExpEventHandler extends e {

    private static final String TAG = DXLazManualExpEventHandler.class.getName();

    @Override
    public void handleEvent(DXEvent event, Object[] argv, DXRuntimeContext dxRuntimeContext) {
        try {
            // Without both a page name and an event id, nothing is sent.
            if (argv.length < 2) {
                return;
            }

            String pageName = (String)argv[0];
            String eventId =  (String)argv[1];

            Map<String, String> param = new HashMap<>();

            // Trailing fields may be omitted: a length of 3 adds only spm, and indexes past 5 fall
            // to the empty default branch.
            for (int i = 2; i < argv.length; i++) {
                switch (i) {
                    case 2://spm
                        param.put("spm", (String)argv[2]);
                        break;
                    case 3://scm
                        param.put("scm", (String)argv[3]);
                        break;
                    case 4://trackinfo
                        param.put("trackInfo", (String)argv[4]);
                        break;
                    case 5://扩展字段
                        // toString lets argv[5] arrive as either a string or a JSON object. Its
                        // keys are merged last, so they override spm, scm or trackInfo.
                        String extJson = argv[5] != null ? argv[5].toString() : null;
                        if (!TextUtils.isEmpty(extJson)) {//格式为json
                            JSONObject jsonObject = JSON.parseObject(extJson);
                            for (String key : jsonObject.keySet()) {
                                param.put(key, jsonObject.getString(key));
                            }
                        }
                        break;
                    default:
                }
            }

            // The event code is fixed at 2201, and the two fields after the event id are null,
            // whereas the click-router handler passes empty strings there.
            Map<String, String> hitMap = new UTOriginalCustomHitBuilder(pageName, 2201, eventId,
                    null,null, param).build();

            UTAnalytics.getInstance().getDefaultTracker().send(hitMap);
        } catch (Exception exception) {
            // A ClassCastException from a non-string argument or a JSON parse failure ends here
            // without sending the hit.
            LLog.e(TAG, "prepare usertrack event: " + exception);
            HashMap<String, String> alarmMap = new HashMap<>();
            alarmMap.put("reason", exception.getMessage());
            alarmMap.put("tag", TAG);
            LazAppAlarm.Basic.alarm("common", "1018", "PelriTo handleEvent Exception", alarmMap);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] argv, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(argv, dxRuntimeContext);
    }

}
