// Stand-in for the app performance monitoring SDK (no registry serves it): what a procedure has recorded.
package com.taobao.monitor.procedure;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.taobao.monitor.procedure.model.Biz;
import com.taobao.monitor.procedure.model.Event;
import com.taobao.monitor.procedure.model.Stage;

public class n_2 {
    private final String topic;
    private final long timestamp = System.currentTimeMillis();
    final List<Biz> bizs = new CopyOnWriteArrayList<>();
    final Map<String, Integer> counters = new ConcurrentHashMap<>();
    final List<Event> events = new CopyOnWriteArrayList<>();
    final Map<String, Object> properties = new ConcurrentHashMap<>();
    final List<Stage> stages = new CopyOnWriteArrayList<>();
    final Map<String, Object> statistics = new ConcurrentHashMap<>();
    final List<n_2> subProcedures = new CopyOnWriteArrayList<>();

    public n_2(String topic) {
        this.topic = topic;
    }

    /** The business records. */
    public List<Biz> i() {
        return bizs;
    }

    /** The counters. */
    public Map<String, Integer> j() {
        return counters;
    }

    /** The events. */
    public List<Event> l() {
        return events;
    }

    /** The properties. */
    public Map<String, Object> n() {
        return properties;
    }

    /** The stages. */
    public List<Stage> s() {
        return stages;
    }

    /** The statistics. */
    public Map<String, Object> t() {
        return statistics;
    }

    /** The sub-procedures. */
    public List<n_2> v() {
        return subProcedures;
    }

    /** When it started. */
    public long x() {
        return timestamp;
    }

    /** Its topic. */
    public String y() {
        return topic;
    }
}
