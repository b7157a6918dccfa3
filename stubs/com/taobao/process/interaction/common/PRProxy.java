// Stand-in for the process interaction SDK (no registry serves it): the registry of its services by interface. An interface with nothing registered answers every call
// with nothing (no other process runs here).
package com.taobao.process.interaction.common;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PRProxy {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    /** The service of an interface. */
    @SuppressWarnings("unchecked")
    public static <T> T a(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            service = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
                Class<?> r = method.getReturnType();
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(type, args);
                }
                if (r == boolean.class) return false;
                if (r == int.class || r == short.class || r == byte.class) return 0;
                if (r == long.class) return 0L;
                if (r == float.class) return 0f;
                if (r == double.class) return 0d;
                if (r == char.class) return (char) 0;
                return null;
            });
            SERVICES.put(type, service);
        }
        return (T) service;
    }

    /** Registers the service of an interface. */
    public static <T> void b(Class<T> type, T service) {
        if (type != null && service != null) {
            SERVICES.put(type, service);
        }
    }
}
