// Stand-in for the app performance monitoring SDK (no registry serves it): a procedure that records what it is told (and logs it).
package com.taobao.monitor.procedure;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import com.taobao.monitor.procedure.model.Biz;
import com.taobao.monitor.procedure.model.Event;
import com.taobao.monitor.procedure.model.Stage;

public class ProcedureImpl implements IProcedure {
    private final n_2 model;

    public ProcedureImpl(String topic) {
        this.model = new n_2(topic);
    }

    /** What it has recorded. */
    public n_2 c() {
        return model;
    }

    @Override
    public IProcedure stage(String name, long timestamp) {
        if (name != null) {
            model.stages.add(new Stage(name, timestamp));
            Log.d("APM", model.y() + " stage " + name + " " + timestamp);
        }
        return this;
    }

    @Override
    public IProcedure event(String name, Map<String, Object> properties) {
        if (name != null) {
            model.events.add(new Event(name, System.currentTimeMillis(), properties));
            Log.d("APM", model.y() + " event " + name + " " + properties);
        }
        return this;
    }

    @Override
    public IProcedure addBiz(String bizId, Map<String, Object> properties) {
        if (bizId != null) {
            model.bizs.add(new Biz(bizId, properties));
            Log.d("APM", model.y() + " biz " + bizId + " " + properties);
        }
        return this;
    }

    @Override
    public IProcedure addProperty(String key, Object value) {
        if (key != null && value != null) {
            model.properties.put(key, value);
        }
        return this;
    }
}
