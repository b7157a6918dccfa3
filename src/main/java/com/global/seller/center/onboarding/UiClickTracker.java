/*
 * Records UI clicks on the current page as analytics events, each carrying the element clicked
 * before it and how long ago that click was. One lazily created shared instance holds the page
 * name and the last clicked element. setPageName must be called first, because trackClick and
 * trackPageExit do nothing while pageName is null. reset clears all of this for the next page.
 */
package com.global.seller.center.onboarding;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

public class UiClickTracker {

    public static volatile UiClickTracker instance;

    /**
     * Uses double-checked locking; volatile on instance makes the fully constructed object visible
     * to other threads.
     */
    public static UiClickTracker getInstance() {
        if (instance == null) {
            synchronized (UiClickTracker.class) {
                if (instance == null) {
                    instance = new UiClickTracker();
                }
            }
        }
        return instance;
    }

    public String pageName;
    public String lastUIType;
    public String lastUIName;
    public long lastUIStartTime;

    public void trackClick(String uiType, String uiName) {
        if (pageName == null || TextUtils.isEmpty(uiType) || TextUtils.isEmpty(uiName)) {
            return;
        }
        Map<String, String> eventPars = new HashMap<>();
        eventPars.put("uiType", uiType);
        eventPars.put("uiName", uiName);
        // For example, clicking A at 1000 ms and B at 4000 ms of elapsed real time sends B's event
        // with lastUIName A and lastUIDuration "3000". The first click after reset carries no last
        // fields.
        if (!TextUtils.isEmpty(lastUIType) && !TextUtils.isEmpty(lastUIName) && lastUIStartTime > 0) {
            long duration = SystemClock.elapsedRealtime() - lastUIStartTime;
            eventPars.put("lastUIType", lastUIType);
            eventPars.put("lastUIName", lastUIName);
            eventPars.put("lastUIDuration", String.valueOf(duration));
        }
        AnalyticsTracker.sendEventWithProperties(pageName, pageName + "_uiclick", eventPars);
        lastUIType = uiType;
        lastUIName = uiName;
        lastUIStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Sends the exit event with the last clicked element and the time since that click. The state
     * is kept, so a later exit or click still sees it until reset.
     */
    public void trackPageExit() {
        if (pageName == null) {
            return;
        }
        Map<String, String> eventPars = new HashMap<>();
        if (!TextUtils.isEmpty(lastUIType) && !TextUtils.isEmpty(lastUIName) && lastUIStartTime > 0) {
            long duration = SystemClock.elapsedRealtime() - lastUIStartTime;
            eventPars.put("lastUIType", lastUIType);
            eventPars.put("lastUIName", lastUIName);
            eventPars.put("lastUIDuration", String.valueOf(duration));
        }
        AnalyticsTracker.sendEventWithProperties(pageName, pageName + "_uidestory", eventPars);
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void reset() {
        pageName = null;
        lastUIType = null;
        lastUIName = null;
        lastUIStartTime = 0;
    }
}
