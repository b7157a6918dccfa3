/*
 * Reports a BizTrackInfo under the same module ("app_track") and monitor point ("custom_biz") as
 * AppTrackStatistics. Compared with that class it adds process and args dimensions, six in all.
 * The single measure is the use time. Every getter reads the shared info object at call time, so
 * the caller must fill it before reporting.
 */
package com.global.seller.center.middleware.monitor;

import statistics.AbstractStats;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class BizTrackStatistics extends AbstractStats {

    public BizTrackInfo info;

    public BizTrackStatistics(BizTrackInfo info) {
        this.info = info;
    }

    @Override
    public String getModule() {
        return "app_track";
    }

    @Override
    public String getMonitorPoint() {
        return "custom_biz";
    }

    @Override
    public HashMap<String, String> getDimensionValues() {
        HashMap<String, String> map = new HashMap<>();
        map.put("c_biz", info.biz);
        map.put("c_page", info.page);
        map.put("c_process", info.process);
        // event and args are replaced with "" when null; biz, page, process and ret are passed
        // through unchanged and may be null.
        String event = info.event;
        if (event == null) {
            event = "";
        }
        map.put("c_event", event);
        map.put("c_ret", info.ret);
        String args = info.args;
        if (args == null) {
            args = "";
        }
        map.put("c_args", args);
        return map;
    }

    @Override
    public Set<String> getDimensionNames() {
        Set<String> dimensions = new HashSet<>();
        dimensions.add("c_biz");
        dimensions.add("c_page");
        dimensions.add("c_process");
        dimensions.add("c_event");
        dimensions.add("c_ret");
        dimensions.add("c_args");
        return dimensions;
    }

    @Override
    public HashMap<String, Double> getMeasureValues() {
        HashMap<String, Double> map = new HashMap<>();
        // useTime is a primitive double, so c_usetime is always sent, as 0.0 when unset.
        map.put("c_usetime", info.useTime);
        return map;
    }

    @Override
    public Set<String> getMeasureNames() {
        Set<String> measures = new HashSet<>();
        measures.add("c_usetime");
        return measures;
    }

    public static enum RetEnum {
        ok,
        empty,
        unknown
    }

    /**
     * Plain holder filled by the caller; the strings feed dimensions and useTime feeds the only
     * measure.
     */
    public static class BizTrackInfo implements Cloneable {
        public String biz;
        public String page;
        public String process;
        public String event;
        public String ret;
        public String args;
        public double useTime;
    }
}
