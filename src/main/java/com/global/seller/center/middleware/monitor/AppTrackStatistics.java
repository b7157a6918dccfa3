/*
 * Maps a TrackInfo onto a stat with monitor point "custom_biz" in module "app_track". It reports
 * four string dimensions (biz, page, event and result) and one measure, the use time. Every getter
 * reads the shared info object when it is called.
 */
package com.global.seller.center.middleware.monitor;

import statistics.AbstractStats;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class AppTrackStatistics extends AbstractStats {

    public TrackInfo info;

    public AppTrackStatistics(TrackInfo info) {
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
        // Only event is replaced with "" when null; biz, page and ret go into the map as they are
        // and may be null.
        String event = info.event;
        if (event == null) {
            event = "";
        }
        map.put("c_event", event);
        map.put("c_ret", info.ret);
        return map;
    }

    @Override
    public Set<String> getDimensionNames() {
        Set<String> dimensions = new HashSet<>();
        dimensions.add("c_biz");
        dimensions.add("c_page");
        dimensions.add("c_event");
        dimensions.add("c_ret");
        return dimensions;
    }

    @Override
    public HashMap<String, Double> getMeasureValues() {
        HashMap<String, Double> map = new HashMap<>();
        // useTime is a primitive double, so this measure is always present and is 0.0 if never
        // set.
        map.put("c_usetime", info.useTime);
        return map;
    }

    @Override
    public Set<String> getMeasureNames() {
        Set<String> measures = new HashSet<>();
        measures.add("c_usetime");
        return measures;
    }

    /**
     * ret is a plain String; these constants are not checked by this class.
     */
    public static enum RetEnum {
        ok,
        empty,
        unknown
    }

    public static class TrackInfo implements Cloneable {
        public String biz;
        public String page;
        public String event;
        public String ret;
        public double useTime;
    }
}
