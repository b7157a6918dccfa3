/*
 * Handles a DX event by registering an exposure tag with the UT tracker for the view tied to the
 * runtime context. Arguments are positional: index 1 holds the page name and index 2 the control
 * name, and indexes 3 to 6 optionally carry spm, scm, track info and a JSON object of extra fields
 * that are merged into the tag's parameters. An exception raised while reading or parsing them is
 * logged and reported through LazAppAlarm rather than passed on to the caller.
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

import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;
import java.util.Map;

/**
 *<p>
 * DX auto exposure event: registers an exposure tag on the view.
 * </p>
 */
public class DXLazAutoExpEventHandler extends e {
    private static final String TAG = DXLazAutoExpEventHandler.class.getName();

    @Override
    public void handleEvent(DXEvent event, Object[] argv, DXRuntimeContext context) {

        try {
            // Fewer than three arguments leaves no control name, so nothing is registered; argv[0]
            // is never read.
            if (argv.length < 3) {
                return;
            }

            String pageName = (String) argv[1];
            String controlName = (String) argv[2];

            Map<String, String> map = new HashMap<>();
            // Switching on the index lets a shorter argv simply omit trailing fields, and
            // arguments past index 6 are ignored. Example: an argv of length 5 adds only spm and
            // scm.
            for (int i = 3; i < argv.length; i++) {
                switch (i) {
                    case 3://spm
                        map.put("spm", (String) argv[3]);
                        break;
                    case 4://scm
                        map.put("scm", (String) argv[4]);
                        break;
                    case 5://trackinfo
                        map.put("trackInfo", (String) argv[5]);
                        break;
                    case 6://扩展字段
                        // The extra JSON keys are written after spm, scm and trackInfo, so an
                        // "spm" key inside it replaces the value taken from argv[3].
                        String extJson = argv[6] != null ? argv[6].toString() : null;
                        if (!TextUtils.isEmpty(extJson)) {//格式为json
                            JSONObject jsonObject = JSON.parseObject(extJson);
                            for (String key : jsonObject.keySet()) {
                                map.put(key, jsonObject.getString(key));
                            }
                        }
                }
            }

            // The tag is registered even when the map is empty, for example when argv has exactly
            // three entries.
            UTAnalytics.getInstance().getDefaultTracker().setExposureTag(context.u(), pageName, controlName, map);
        } catch (Exception exception) {
            // A ClassCastException from a non-string argument and a fastjson parse error both end
            // here, and the exception message is passed to the alarm.
            LLog.e(TAG, "prepare usertrack event: " + exception);
            HashMap<String, String> param = new HashMap<>();
            param.put("reason", exception.getMessage());
            param.put("tag", TAG);
            LazAppAlarm.Basic.alarm("common", "1018", "PelriTo handleEvent Exception", param);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] argv, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(argv, context);
    }
}
