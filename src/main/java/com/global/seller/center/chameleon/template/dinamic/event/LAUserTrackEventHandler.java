/*
 * Attaches exposure tracking to a view when a template binds its events. The list payload gives a
 * page name, an spm value, tracking info and optional key=value pairs, which are all passed to the
 * default tracker as the exposure tag for that view. Non-list payloads and lists with fewer than
 * three entries are ignored, and failures while reading entries are logged and dropped.
 */
package com.global.seller.center.chameleon.template.dinamic.event;

import android.text.TextUtils;
import android.view.View;

import com.global.seller.center.chameleon.log.LLog;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

import dinamic.EventHandler;

public class LAUserTrackEventHandler extends EventHandler {


    @Override
    public void prepareBindEvent(View view, Object eventData, final Object otherInfo) {
        LLog.d("laExposure", "prepareBindEvent: data: " + eventData + " org: " + otherInfo);
        if (eventData instanceof ArrayList) {
            ArrayList ds = (ArrayList) eventData;
            if (ds.size() == 0) {
                return;
            }


            try {
                if (ds.size() < 3) {
                    return;
                }

                String page = (String) ds.get(0);
                String spm = (String) ds.get(1);
                String trackInfo = (String) ds.get(2);
                HashMap<String, String> keyValues = new HashMap<>();
                if (ds.size() > 3) {
                    for (int i = 3; i < ds.size(); i++) {
                        String item = (String) ds.get(i);
                        LLog.d("laExposure", "item content: " + item);
                        if (TextUtils.isEmpty(item)) {
                            continue;
                        }
                        // As in the click handler, exactly one = is required, so "k=v" is kept
                        // while "k=v=w" and "k=" are skipped.
                        String[] split = item.split("=");
                        if (split.length == 2) {
                            keyValues.put(split[0], split[1]);
                            LLog.d("laExposure", "item key: " + split[0] + ", item values: " + split[1]);
                        }
                    }
                }
                // Added last, so it overrides an extra pair also named trackInfo.
                if (!TextUtils.isEmpty(trackInfo)) {
                    keyValues.put("trackInfo", trackInfo);
                }

                // The argument order puts spm before page, the reverse of their positions in the
                // payload.
                UTAnalytics.getInstance().getDefaultTracker().setExposureTag(view, spm, page, keyValues);

            } catch (Exception e) {
                LLog.e("laExposure", "prepare usertrack event: " + e);
            }
        }
    }


}
