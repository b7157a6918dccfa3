/*
 * Holds report fields as a string-to-string map that executors read through getMap. Setting an
 * existing key replaces its value.
 */
package com.zalnotra.android.report.core;

import java.util.HashMap;
import java.util.Map;

//键值对形式，不需要预先注册key
public class ReportParams {
    public Map<String, String> map = new HashMap<>();

    public static ReportParams create() {
        return new ReportParams();
    }

    public Map<String, String> getMap() {
        return this.map;
    }

    public void set(String key, String value) {
        this.map.put(key, value);
    }
}
