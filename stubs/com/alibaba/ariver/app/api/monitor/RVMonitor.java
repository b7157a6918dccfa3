/*
 * Every logging method has an empty body, so nothing is recorded.
 */
package com.alibaba.ariver.app.api.monitor;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVMonitor, with what the app calls. */
public class RVMonitor {
    public void behavior(Object arg, String string, HashMap<String, Object> hashMap, Map<String, Object> map, Object arg2) {
    }
    public void error(Object arg, String string, String string2, String string3, Object arg2, Object arg3) {
    }
    public void errorLog(String string, String string2, String string3, String string4, String string5, Map<String, Object> map) {
    }
    public void flowLog(String string, String string2, String string3, Object arg, Object arg2, Object arg3) {
    }
    public void performance(String string, HashMap<String, Object> hashMap, Object arg, Object arg2, Object arg3) {
    }
    public void performanceLog(String string, String string2, String string3, Object arg, HashMap<Object, Object> hashMap) {
    }
}
