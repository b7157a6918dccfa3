/*
 * Handles a click that both records a custom UT event and opens a page. It needs at least eight
 * arguments: argv[0] is the URL; indexes 1 to 4 hold the spm, scm, click track info and JSON
 * extras meant for the next page; 5 and 6 hold the page name and event id for the hit; and 7 to 9
 * hold the spm, scm and JSON extras sent with the hit. The hit is sent first, then the URL is
 * opened with tracking query parameters, then the next-page properties are set. Exceptions are
 * printed and reported through LazAppAlarm.
 */
package com.zalnotra.android.dinamicx.event;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.alarm.LazAppAlarm;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.nav.Navigation;
import com.zalnotra.nav.NavRouter;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.e;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;
import java.util.Map;

public class DXLazClickRouterEventHandler extends e {
    private static final String TAG = DXLazClickRouterEventHandler.class.getName();

    @Override
    public void handleEvent(DXEvent event, Object[] argv, DXRuntimeContext dxRuntimeContext) {
        try {
            // With fewer than eight arguments index 7 is missing. Example: a length of exactly 8
            // gives a hit whose parameters hold only spm from argv[7].
            if (argv.length < 8) {
                return;
            }

            Map<String, String> params;
            String url = (String) argv[0];          // 路由地址
            if (TextUtils.isEmpty(url)) {
                return;
            }

            params = new HashMap<>();
            // spm, scm and clickTrackInfo are kept apart from params because they are used again
            // as URL query parameters.
            String scm = null, spm, clickTrackInfo = null;
            spm = (String) argv[1];
            params.put("spm", (String) argv[1]);
            // Indexes 2 to 4 always exist after the length check. The JSON extras are merged last,
            // so an "scm" key inside them replaces argv[2] in params but not the scm local that is
            // used for the URL.
            for (int i = 2; i < 5; i++) {
                switch (i) {
                    case 2: {      // track (key: scm)
                        scm = (String) argv[2];
                        params.put("scm", (String) argv[2]);
                        break;
                    }
                    case 3: {   // track (key: clickTrackInfo)
                        clickTrackInfo = (String) argv[3];
                        params.put("clickTrackInfo", clickTrackInfo);
                        break;
                    }
                    case 4: {      // track (扩展字段)
                        String extJson = argv[4] != null ? argv[4].toString() : null;
                        if (!TextUtils.isEmpty(extJson)) {//格式为json
                            JSONObject jsonObject = JSON.parseObject(extJson);
                            for (String key : jsonObject.keySet()) {
                                params.put(key, jsonObject.getString(key));
                            }
                        }
                        break;
                    }
                }
            }

            String pageName = (String) argv[5]; // utPageName
            String eventId = (String) argv[6];  // 自定义事件id

            Map<String, String> utParams = new HashMap<>();
            // Indexes 7 to 9 fill utParams only, and any argument after index 9 is ignored.
            for (int i = 7; i < argv.length; i++) {
                switch (i) {
                    case 7: // track (key: spm)
                        utParams.put("spm", (String) argv[7]);
                        break;
                    case 8: // track (key: scm)
                        utParams.put("scm", (String) argv[8]);
                        break;
                    case 9: // track 动态参数
                        String arg = argv[9] != null ? argv[9].toString() : null;
                        if (!TextUtils.isEmpty(arg)) {//格式为json
                            JSONObject jsonObject = JSON.parseObject(arg);
                            for (String key : jsonObject.keySet()) {
                                utParams.put(key, jsonObject.getString(key));
                            }
                        }
                        break;
                }
            }

            // 打点并存储参数
            UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 2101, eventId,
                    "", "", utParams);

            // setProperty runs after setProperties, so argv[1] replaces any spm that came from
            // argv[7] or from the JSON extras.
            builder.setProperties(utParams);
            builder.setProperty("spm", spm);

            // The hit is sent before navigation, so a navigation error does not stop the event
            // from being recorded.
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

            // 页面跳转
            Uri temUri = Uri.parse(url);
            // Example: for a URL that already has scm=x and an argv[2] of "y", x is kept and y is
            // not appended. spm, however, is appended whenever it is non-empty.
            Navigation navigation = NavRouter.navigation(LazGlobal.sApplication, url);
            if (!TextUtils.isEmpty(spm)) {
                navigation.appendQueryParameter("spm", spm);
            }
            if (TextUtils.isEmpty(temUri.getQueryParameter("scm")) && !TextUtils.isEmpty(scm)) {
                navigation.appendQueryParameter("scm", scm);
            }
            if (TextUtils.isEmpty(temUri.getQueryParameter("clickTrackInfo")) && !TextUtils.isEmpty(clickTrackInfo)) {
                navigation.appendQueryParameter("clickTrackInfo", clickTrackInfo);
            }
            // Next-page properties are updated only after start has been called.
            navigation.start();
            // 设置下一个页面参数
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(params);

        } catch (Exception e) {
            // If the exception carries no message, the reason is stored as null.
            e.printStackTrace();
            HashMap<String, String> param = new HashMap<>();
            param.put("reason", e.getMessage());
            param.put("tag", TAG);
            LazAppAlarm.Basic.alarm("common", "1018", "PelriTo handleEvent Exception", param);
        }
    }

    @Override
    public void prepareBindEventWithArgs (Object[] argv, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(argv, dxRuntimeContext);
    }

}
