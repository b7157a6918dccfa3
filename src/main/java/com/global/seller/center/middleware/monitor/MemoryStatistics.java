/*
 * Reports a memory event under module "mem_module" and monitor point "mem_exception". It sends
 * four string dimensions taken from a MemoryInfo. It has no measures, so both measure getters
 * return a new empty collection on each call.
 */
package com.global.seller.center.middleware.monitor;

import statistics.AbstractStats;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class MemoryStatistics extends AbstractStats {

    public MemoryStatistics.MemoryInfo info;

    public MemoryStatistics(MemoryStatistics.MemoryInfo info) {
        this.info = info;
    }

    @Override
    public String getModule() {
        return "mem_module";
    }

    @Override
    public String getMonitorPoint() {
        return "mem_exception";
    }

    @Override
    public HashMap<String, String> getDimensionValues() {
        HashMap<String, String> map = new HashMap<>();
        // All four values are copied as they are, so a null field becomes a null map value; there
        // is no "" substitution here.
        map.put("m_ret", info.ret);
        map.put("m_args", info.args);
        map.put("m_page", info.page);
        map.put("m_process", info.process);
        return map;
    }

    @Override
    public Set<String> getDimensionNames() {
        Set<String> dimensions = new HashSet<>();
        dimensions.add("m_ret");
        dimensions.add("m_args");
        dimensions.add("m_page");
        dimensions.add("m_process");
        return dimensions;
    }

    @Override
    public HashMap<String, Double> getMeasureValues() {
        return new HashMap<>();
    }

    @Override
    public Set<String> getMeasureNames() {
        return new HashSet<>();
    }

    /**
     * ret is a plain String; this class does not check it against these constants.
     */
    public static enum Ret {
        device_used_high,
        jvmheap_used_high,
        nativeheap_used_high
    }

    public static class MemoryInfo implements Cloneable {
        public String ret;
        public String args;
        public String page;
        public String process;
    }
}
