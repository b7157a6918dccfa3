/*
 * Shows a toast for a template event and, when extra arguments are given, sends a custom analytics
 * hit. Arguments are read by position: message, duration, page name, event name, spm, scm, then a
 * JSON string of extra properties. Any exception is caught in handleEvent, printed, and reported
 * through LazAppAlarm with this class's name as the tag. This includes a cast failure on a
 * non-string argument and bad JSON.
 */
package com.zalnotra.android.dinamicx.event;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.alarm.LazAppAlarm;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.e;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DXLazToastEventHandler extends e {

    /**
     * Parses the duration argument as an integer. A null, empty or non-numeric value makes
     * Integer.valueOf throw, and the toast then uses Toast.LENGTH_SHORT.
     */
    private int getDuration(String duration) {
        try {
            return Integer.valueOf(duration);
        } catch (Exception e) {
            return Toast.LENGTH_SHORT;
        }
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        try {

            // With fewer than two arguments the event does nothing. An empty message further down
            // skips both the toast and the tracking.
            if (context.e() == null || args.length < 2) {
                return;
            }

            String message = (String) args[0];
            String duration = (String) args[1];

            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(context.e(), message, getDuration(duration)).show();

                // Tracking runs only after a toast has been shown, and only when a third argument
                // exists.
                if (args.length > 2) {
                    String pageName = (String) args[2];
                    String eventName = args.length > 3 ? (String) args[3] : null;
                    Map<String, String> params = new HashMap<String, String>();
                    // The loop starts at index 2, but only indexes 4, 5 and 6 feed params; indexes
                    // 2 and 3 were read above, and anything past 6 is ignored. JSON keys are put
                    // after spm and scm, so a JSON key named spm or scm replaces them. For
                    // example, five arguments give params {spm=args[4]} only.
                    for (int i = 2; i < args.length; i++) {
                        if (i == 4) {
                            params.put("spm", (String) args[i]);

                        } else if (i == 5) {
                            params.put("scm", (String) args[i]);

                        } else if (i == 6) {
                            String jsonValues = args[i] != null ? args[i].toString() : null;
                            if (!TextUtils.isEmpty(jsonValues)) {
                                // Each JSON value is stored as its string form through getString.
                                JSONObject jsonObject = JSON.parseObject(jsonValues);
                                Set<String> keys = jsonObject.keySet();
                                for (String key : keys) {
                                    params.put(key, jsonObject.getString(key));
                                }
                            }
                        }
                    }

                    // Both names must be non-empty, so a hit needs at least four arguments.
                    if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(eventName)) {
                        // params is given as the builder's last constructor argument and again
                        // through setProperties.
                        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName,
                                2101,
                                eventName,
                                "",
                                "",
                                params);
                        builder.setProperties(params);
                        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The reason is the exception message, which can be null.
            HashMap<String, String> exception = new HashMap<String, String>();
            exception.put("reason", e.getMessage());
            exception.put("tag", "DXLazToastEventHandler");
            LazAppAlarm.Basic.alarm("common", "1018", "PelriTo handleEvent Exception", exception);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext);
    }
}
