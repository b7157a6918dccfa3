/*
 * Reports a session expiry under module "login" and monitor point "session_expired". It sends four
 * string dimensions: business type, URL, page and process. It has no measures. Getters read the
 * shared SessionExpireInfo when they are called.
 */
package com.global.seller.center.middleware.monitor;

import statistics.AbstractStats;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class SessionExpireStatistics extends AbstractStats {

    public SessionExpireInfo info;

    public SessionExpireStatistics(SessionExpireInfo info) {
        this.info = info;
    }

    @Override
    public String getModule() {
        return "login";
    }

    @Override
    public String getMonitorPoint() {
        return "session_expired";
    }

    @Override
    public HashMap<String, String> getDimensionValues() {
        // Fields are copied without null handling, so an unset field is sent as a null value.
        HashMap<String, String> map = new HashMap<>();
        map.put("s_biztype", info.bizType);
        map.put("s_url", info.url);
        map.put("s_page", info.page);
        map.put("s_process", info.process);
        return map;
    }

    @Override
    public Set<String> getDimensionNames() {
        Set<String> dimensions = new HashSet<>();
        dimensions.add("s_biztype");
        dimensions.add("s_url");
        dimensions.add("s_page");
        dimensions.add("s_process");
        return dimensions;
    }

    /**
     * No measures, so a fresh empty map and set are returned on each call.
     */
    @Override
    public HashMap<String, Double> getMeasureValues() {
        return new HashMap<>();
    }

    @Override
    public Set<String> getMeasureNames() {
        return new HashSet<>();
    }

    public static enum RetEnum {
        apiSessionExpire,
        h5SessionExpire,
        other
    }

    public static class SessionExpireInfo implements Cloneable {

        public String bizType;
        public String url;
        public String page;
        public String process;
    }
}
