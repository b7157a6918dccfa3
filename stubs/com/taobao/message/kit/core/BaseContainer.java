// Stand-in for the messaging SDK (outside code that no registry serves): BaseContainer, a lazily made
// container of one object per type and account identifier.
package com.taobao.message.kit.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseContainer extends BaseLazySingleInstance<BaseContainer> {
    private final Map<String, Object> registry = new ConcurrentHashMap<>();

    public <T> void register(Class<T> type, String identifier, T object) {
        registry.put(type.getName() + "#" + identifier, object);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> type, String identifier) {
        return (T) registry.get(type.getName() + "#" + identifier);
    }

    @Override
    public BaseContainer costlyIdempotentOperation() {
        return this;
    }
}
