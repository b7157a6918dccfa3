// Stand-in for the app performance monitoring SDK (no registry serves it): a measured procedure (a launch, a page): its stages, events, business records and properties.
package com.taobao.monitor.procedure;

import java.util.Map;

public interface IProcedure {
    IProcedure stage(String name, long timestamp);

    IProcedure event(String name, Map<String, Object> properties);

    IProcedure addBiz(String bizId, Map<String, Object> properties);

    IProcedure addProperty(String key, Object value);
}
