package com.alibaba.ariver.kernel.common;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the mini-app container kernel (ariver) SDK: RVProxy, the process-wide proxy registry.
 * {@link #get} returns what was {@link #set} for the class, else what its lazy getter makes, else an instance of the
 * class named by its {@link DefaultImpl}, else null.
 */
public class RVProxy {
    private static final Map<Class<?>, Object> sProxies = new ConcurrentHashMap<>();
    private static final Map<Class<?>, LazyGetter<?>> sLazyGetters = new ConcurrentHashMap<>();
    private static volatile Printer sPrinter;

    public static <T> T get(Class<T> clazz) {
        return get(clazz, false);
    }

    /** The flag asks for a mock where one is registered; this registry holds none, so it is the same as get. */
    public static <T> T get(Class<T> clazz, boolean enableMock) {
        if (clazz == null) {
            return null;
        }
        Object proxy = sProxies.get(clazz);
        if (proxy == null) {
            LazyGetter<?> getter = sLazyGetters.get(clazz);
            if (getter != null) {
                proxy = getter.get();
            }
            if (proxy == null) {
                proxy = createDefault(clazz);
            }
            if (proxy != null) {
                Object old = ((Map<Class<?>, Object>) sProxies).putIfAbsent(clazz, proxy);
                if (old != null) {
                    proxy = old;
                }
            }
        }
        return clazz.cast(proxy);
    }

    public static <T> void set(Class<T> clazz, T proxy) {
        if (clazz == null) {
            return;
        }
        if (proxy == null) {
            sProxies.remove(clazz);
        } else {
            if (sProxies.containsKey(clazz)) {
                print("duplicate proxy for " + clazz.getName() + ", replaced by " + proxy.getClass().getName());
            }
            sProxies.put(clazz, proxy);
        }
    }

    /** Registers a getter that makes the proxy on its first get; a proxy set directly replaces it. */
    public static <T> void setLazy(Class<T> clazz, LazyGetter<T> getter) {
        if (clazz == null || getter == null) {
            return;
        }
        sProxies.remove(clazz);
        sLazyGetters.put(clazz, getter);
    }

    public static Printer getPrinter() {
        return sPrinter;
    }

    public static void setPrinter(Printer printer) {
        sPrinter = printer;
    }

    public static void print(String message) {
        Printer printer = sPrinter;
        if (printer != null) {
            printer.print(message);
        }
    }

    private static Object createDefault(Class<?> clazz) {
        DefaultImpl defaultImpl = clazz.getAnnotation(DefaultImpl.class);
        if (defaultImpl == null || defaultImpl.value().isEmpty()) {
            return null;
        }
        try {
            Object impl = Class.forName(defaultImpl.value()).getDeclaredConstructor().newInstance();
            return clazz.isInstance(impl) ? impl : null;
        } catch (Throwable e) {
            print("create default proxy error " + clazz.getName() + ": " + e);
            return null;
        }
    }

    public interface LazyGetter<T> {
        T get();
    }

    public interface Printer {
        void print(String message);
    }
}
