/*
 * Reports a page failure under module "page" and monitor point "page_exception". It sends five
 * string dimensions: page, result, API name, API args and page args. It has no measures. The
 * caller fills a PageExceptionInfo, and the getters read it at call time.
 */
package com.global.seller.center.middleware.monitor;

import statistics.AbstractStats;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class PageExceptionStatistics extends AbstractStats {

    public PageExceptionInfo info;

    public PageExceptionStatistics(PageExceptionInfo info) {
        this.info = info;
    }

    @Override
    public String getModule() {
        return "page";
    }

    @Override
    public String getMonitorPoint() {
        return "page_exception";
    }

    @Override
    public HashMap<String, String> getDimensionValues() {
        // Every field is copied as is; unlike the track classes, nothing here replaces null with
        // "", so nulls reach the map.
        HashMap<String, String> map = new HashMap<>();
        map.put("p_page", info.page);
        map.put("p_ret", info.ret);
        map.put("p_api", info.api);
        map.put("p_api_args", info.apiArgs);
        map.put("p_args", info.args);
        return map;
    }

    @Override
    public Set<String> getDimensionNames() {
        Set<String> dimensions = new HashSet<>();
        dimensions.add("p_page");
        dimensions.add("p_ret");
        dimensions.add("p_api");
        dimensions.add("p_api_args");
        dimensions.add("p_args");
        return dimensions;
    }

    /**
     * No measures, so a new empty map and set are returned on every call.
     */
    @Override
    public HashMap<String, Double> getMeasureValues() {
        return new HashMap<>();
    }

    @Override
    public Set<String> getMeasureNames() {
        return new HashSet<>();
    }

    /**
     * ret is stored as a String; these constants are not validated by this class.
     */
    public static enum RetEnum {
        ok,
        api_failed,
        api_block,
        api_no_data,
        db_cache_failed,
        unknown
    }

    public static class PageExceptionInfo implements Cloneable {
        public String page;
        public String ret;
        public String api;
        public String apiArgs;
        public String args;
    }
}
