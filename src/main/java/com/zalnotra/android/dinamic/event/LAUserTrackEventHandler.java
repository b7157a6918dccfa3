/*
 * Attaches exposure tracking to a view when it is bound. An ArrayList payload of at least three
 * strings supplies the page name, the identifier passed to setExposureTag, and a track info value;
 * any later key=value entries become extra properties. Payloads of other types, and lists shorter
 * than three, set no tag.
 */
package com.zalnotra.android.dinamic.event;

import android.text.TextUtils;
import android.view.View;

import com.zalnotra.android.share.utils.LLog;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

import dinamic.EventHandler;

public class LAUserTrackEventHandler extends EventHandler {
  @Override
  public void prepareBindEvent(View view, Object data, Object org) {
    LLog.d("laExposure", "prepareBindEvent: data: " + data + " org: " + org);
    if (data instanceof ArrayList) {
      ArrayList<String> trackInfoList = (ArrayList<String>)data;
      if (trackInfoList.size() == 0) return;
      try {
        // layout: page name, exposure identification, track info, then optional key=value pairs
        if (trackInfoList.size() < 3) return;
        String pageName = trackInfoList.get(0);
        String arg1 = trackInfoList.get(1);
        String trackInfo = trackInfoList.get(2);
        HashMap<String, String> userProp = new HashMap<>();
        
        if (trackInfoList.size() > 3) {
          for (int i = 3; i < trackInfoList.size(); i++) {
            String item = trackInfoList.get(i);
            LLog.d("laExposure", "item content: " + item);
            if (!TextUtils.isEmpty(item)) {
              String[] keyValueArr = item.split("=");
              if (keyValueArr.length == 2) {
                // Only entries that split into exactly two parts are kept, so "pos=3" is stored
                // but "a=b=c" is not. A later duplicate key replaces an earlier one.
                userProp.put(keyValueArr[0], keyValueArr[1]);
                LLog.d("laExposure", "item key: " + keyValueArr[0] + ", item value: " + keyValueArr[1]);
              }
            }
          }
        }
        // This is placed after the pairs, so it wins over any pair keyed trackInfo.
        if (!TextUtils.isEmpty(trackInfo)) {
          userProp.put("trackInfo", trackInfo);
        }
        UTAnalytics.getInstance().getDefaultTracker().setExposureTag(view, arg1, pageName, userProp);
      } catch (Exception e) {
        LLog.e("laExposure", "prepare usertrack event: " + e);
      }
    }
  }
}
