package com.alibaba.ariver.jsapi.logging;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVPerformanceTracker;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVPerformanceTrackerImpl, with what the app calls. */
public class RVPerformanceTrackerImpl extends RVPerformanceTracker {
    /**
     * Each method here is empty, so nothing is recorded, unlike the SDK tracker.
     */
    public void addData2Performance(App app, String string, String string2, String string3) {
    }
    public void addDatas2Performance(App app, String string, String string2, Map<String, String> map) {
    }
    public void addEvent2Performance(App app, String string, String string2, Map<String, String> map) {
    }
    public void track(App app, String string, String string2, Map<String, Object> map, Map<String, Object> map2, long value) {
    }
}
