/*
 * Opens the URL in argv[0] and, when more arguments follow, stores tracking values as next-page
 * properties before adding them to the URL. argv[1] is the spm, argv[2] the scm, argv[3] the click
 * track info and argv[4] a JSON object of extras merged into the properties. The properties are
 * updated before navigation starts, and errors are logged and reported through LazAppAlarm.
 */
package com.zalnotra.android.dinamicx.event;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.alarm.LazAppAlarm;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.nav.Navigation;
import com.zalnotra.nav.NavRouter;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.e;
import com.ut.mini.UTAnalytics;

import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;
import java.util.Map;

public class DXLazRouterEventHandler extends e{
    private static final String TAG = DXLazRouterEventHandler.class.getName();
    @Override
    public void handleEvent(DXEvent event, Object[] argv, DXRuntimeContext dxRuntimeContext) {
        try {
            // A null or empty argv, like an empty URL, ends the event without navigating.
            if (argv == null || argv.length == 0) {
                return;
            }
            /* argv[0] - 路由地址 */
            String url = (String) argv[0];
            if (TextUtils.isEmpty(url)) {
                return;
            }
            /* no tracking params: navigate directly */
            if(argv.length <= 1){
                // With only a URL, the page opens with no query parameters added and the next-page
                // properties untouched.
                Navigation navigation = NavRouter.navigation(LazGlobal.sApplication, url);
                navigation.start();
                return;
            }
            Map<String, String> param = new HashMap<>();
            /* argv[1] - spm */
            String spm = (String) argv[1];
            // spm is stored even when it is null or empty.
            param.put("spm", spm);

            String clickTrackInfo=null;
            String scm=null;
            // Example: an argv of length 3 sets only scm, so clickTrackInfo stays null and is
            // never appended.
            for (int i = 2; i < argv.length; i++) {
                switch (i) {
                    case 2://ut 字段: scm
                        scm = (String)argv[2];
                        param.put("scm", (String)argv[2])    ;
                        break;
                    case 3://ut 字段: clickTrackInfo
                        clickTrackInfo = (String) argv[3];
                        param.put("clickTrackInfo",clickTrackInfo);
                        break;
                    case 4: //ut 字段: 扩展字段
                        String extJson = argv[4] != null ? argv[4].toString() : null;
                        if (!TextUtils.isEmpty(extJson)) {//格式为json
                            JSONObject jsonObject = JSON.parseObject(extJson);
                            // The JSON keys are merged last and can override spm, scm or
                            // clickTrackInfo in the properties map, but not the locals used for
                            // the URL.
                            for (String key : jsonObject.keySet()) {
                                param.put(key, jsonObject.getString(key));
                            }
                        }
                        break;
                    default:
                }
            }

            // Unlike the click-router handler, this one updates next-page properties before
            // navigation starts.
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(param);
            /* 页面跳转
            *  scm与clickTrackInfo以url中的为优先，没有时使用外部入参
            * */
            Uri temUri = Uri.parse(url);
            Navigation navigation = NavRouter.navigation(LazGlobal.sApplication, url);
            // Example: for a URL that already has clickTrackInfo=a and an argv[3] of "b", a stays
            // in the URL while the properties map holds b.
            if (!TextUtils.isEmpty(spm)) {
                navigation.appendQueryParameter("spm", spm);
            }
            if (TextUtils.isEmpty(temUri.getQueryParameter("scm")) && !TextUtils.isEmpty(scm)) {
                navigation.appendQueryParameter("scm", scm);
            }
            if (TextUtils.isEmpty(temUri.getQueryParameter("clickTrackInfo")) && !TextUtils.isEmpty(clickTrackInfo)) {
                navigation.appendQueryParameter("clickTrackInfo", clickTrackInfo);
            }
            navigation.start();
        } catch (Exception exception) {
            // The exception message becomes the alarm reason and may be null.
            LLog.e(TAG, "prepare usertrack event: " + exception);
            HashMap<String, String> param = new HashMap<>();
            param.put("reason", exception.getMessage());
            param.put("tag", TAG);
            LazAppAlarm.Basic.alarm("common", "1018", "PelriTo handleEvent Exception", param);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] argv, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(argv, dxRuntimeContext);
    }
}
