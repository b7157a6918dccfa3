// Stand-in for the app performance monitoring SDK (no registry serves it): a procedure that hands its calls to another.
package com.taobao.monitor.procedure;

import java.util.Map;

public class m_2 implements IProcedure {
    private final IProcedure base;

    public m_2(IProcedure base) {
        this.base = base;
    }

    /** The procedure it wraps. */
    public IProcedure c() {
        return base;
    }

    @Override
    public IProcedure stage(String name, long timestamp) {
        base.stage(name, timestamp);
        return this;
    }

    @Override
    public IProcedure event(String name, Map<String, Object> properties) {
        base.event(name, properties);
        return this;
    }

    @Override
    public IProcedure addBiz(String bizId, Map<String, Object> properties) {
        base.addBiz(bizId, properties);
        return this;
    }

    @Override
    public IProcedure addProperty(String key, Object value) {
        base.addProperty(key, value);
        return this;
    }
}
