/*
 * Callback that returns tracking data for a named page and hears page appear and disappear events.
 */
package com.global.seller.center.middleware.track;

import java.util.Map;

public interface IUTTrackCallBack {
    Map<String, String> updateTrackData(String pageName, Map<String, String> trackInfoMap);
    void onPageAppear(String pageName);
    void onPageDisAppear();
}
