// Stand-in for the messaging SDK (outside code that no registry serves): Module, a registry of one object
// per type and account identifier; get gives what was registered, or null.
package com.taobao.message.kit.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Module {
    private static final Module INSTANCE = new Module();
    private final Map<String, Object> registry = new ConcurrentHashMap<>();

    public static Module getInstance() {
        return INSTANCE;
    }

    private static String key(Class<?> type, String identifier) {
        return type.getName() + "#" + identifier;
    }

    public <T> void register(Class<T> type, String identifier, T object) {
        if (object == null) {
            registry.remove(key(type, identifier));
        } else {
            registry.put(key(type, identifier), object);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> type, String identifier) {
        return (T) registry.get(key(type, identifier));
    }
}
