/*
 * Hands out one instance of a stored type, fetched from RVProxy and cached behind a soft
 * reference. get and getInstance read the type and defer to resolve, which reuses the cached
 * object or fetches it again.
 */
package app.util4;

import com.alibaba.ariver.kernel.common.RVProxy;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationHandler;

public class ProxyCache<T> {
    /**
     * Starts empty, and the garbage collector may clear it under memory pressure, so resolve must
     * handle a null read.
     */
    public SoftReference<T> cachedRef = new SoftReference<>(null);
    public Class<T> type;

    public ProxyCache() {}

    public T get() {
        return getInstance(false);
    }

    // Reuses the cached instance unless mocking is requested and the cached one is a proxy handler
    public T resolve(Class<T> type, boolean enableMock) {
        T t = cachedRef.get();
        if (t != null && (!enableMock || !(t instanceof InvocationHandler))) {
            return t;
        }
        Object proxy = RVProxy.get(type, enableMock);
        if (proxy != null) {
            cachedRef = new SoftReference<>((T) proxy);
        }
        return (T) proxy;
    }

    public T getInstance(boolean enableMock) {
        Class<T> type = getType();
        // When built with the no-argument constructor, type stays null and every lookup yields
        // null.
        if (type == null) {
            return null;
        }
        return resolve(type, enableMock);
    }

    public Class<T> getType() {
        return type;
    }

    public ProxyCache(Class<T> type) {
        this.type = type;
    }
}
