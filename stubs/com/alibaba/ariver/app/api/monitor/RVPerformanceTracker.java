/*
 * Every tracking method has an empty body and ignores its arguments.
 */
package com.alibaba.ariver.app.api.monitor;

import com.alibaba.ariver.app.api.App;
import java.util.List;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVPerformanceTracker, with what the app calls. */
public class RVPerformanceTracker {
    public void addData2Performance(App app, String string, String string2, String string3) {
    }
    public void addDatas2Performance(App app, String string, String string2, Map<String, String> map) {
    }
    public void addEvent2Performance(App app, String string, String string2, Map<String, String> map) {
    }
    public void setPerformanceStageReentrantWhiteList(List<String> list) {
    }
    public void track(App app, String string, String string2) {
    }
    public void track(App app, String string, String string2, long value) {
    }
}
