package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.kernel.api.extension.resolver.ResultResolver;
import com.alibaba.ariver.kernel.api.node.Node;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mini-app container kernel (ariver) SDK: ExtensionPoint, a call on every extension registered for
 * a point. {@code create()} returns the point's interface; a call on it goes to each extension in turn (those of
 * the node first, then the global ones); a method with a result returns the first non-null result, or the default
 * value when no extension gave one.
 */
public class ExtensionPoint<T> {
    private final Class<T> point;
    private Node node;
    private boolean nullable;
    private Object defaultValue;
    private ResultResolver<?> resolver;

    private ExtensionPoint(Class<T> point) {
        this.point = point;
    }

    public static <T> ExtensionPoint<T> as(Class<T> point) {
        return new ExtensionPoint<>(point);
    }

    /** The stand-in keeps no cache of created points, so there is nothing to drop. */
    public static void invalidateExtensionCache(Node node, Class<?> point) {
    }

    public ExtensionPoint<T> node(Node node) {
        this.node = node;
        return this;
    }

    /** create() returns null when no extension implements the point. */
    public ExtensionPoint<T> nullable() {
        this.nullable = true;
        return this;
    }

    public ExtensionPoint<T> defaultValue(Object value) {
        this.defaultValue = value;
        return this;
    }

    /** The results of all extensions go to the resolver, whose answer is the call's result. */
    public ExtensionPoint<T> resolve(ResultResolver<?> resolver) {
        this.resolver = resolver;
        return this;
    }

    public T create() {
        final List<Object> extensions = ExtensionManager.getInstance().findExtensions(node, point);
        if (extensions.isEmpty() && nullable) {
            return null;
        }
        final Object fallback = defaultValue;
        final ResultResolver<?> joiner = resolver;
        Object proxy = Proxy.newProxyInstance(point.getClassLoader(), new Class<?>[]{point}, (self, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return objectMethod(self, method, args);
            }
            Object result = null;
            List<Object> results = new ArrayList<>();
            for (Object extension : extensions) {
                Object value;
                try {
                    value = method.invoke(extension, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                results.add(value);
                if (joiner != null) {
                    continue;
                }
                if (result == null && value != null) {
                    result = value;
                    if (method.getReturnType() != void.class) {
                        break;
                    }
                }
            }
            if (joiner != null) {
                result = joiner.resolve(results);
            }
            if (result == null) {
                result = fallback;
            }
            return result != null ? result : zero(method.getReturnType());
        });
        return point.cast(proxy);
    }

    private Object objectMethod(Object self, Method method, Object[] args) {
        switch (method.getName()) {
            case "equals":
                return self == args[0];
            case "hashCode":
                return System.identityHashCode(self);
            default:
                return "ExtensionPoint(" + point.getName() + ")";
        }
    }

    private static Object zero(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return (char) 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        return 0;
    }
}
