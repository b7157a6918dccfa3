package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the mini-app container kernel (ariver) SDK: ExtensionManager, the registry of extensions (by the
 * points they implement, globally or on one node) and of bridge actions (by action name).
 */
public class ExtensionManager {
    private static final ExtensionManager sInstance = new ExtensionManager();

    private final List<ExtensionMetaInfo> metas = new CopyOnWriteArrayList<>();
    private final Map<String, Object> instances = new ConcurrentHashMap<>();
    private final Map<Node, Map<Class<?>, List<Object>>> nodeExtensions = Collections.synchronizedMap(new WeakHashMap<>());
    private final Map<String, BridgeAction> actions = new ConcurrentHashMap<>();
    private final List<BridgeDSL> bridgeDSLs = new CopyOnWriteArrayList<>();

    public static ExtensionManager getInstance() {
        return sInstance;
    }

    public void registerExtension(ExtensionMetaInfo meta) {
        if (meta != null && meta.extensionClass != null) {
            metas.add(meta);
        }
    }

    public void registerExtensionByPoint(Node node, Class<?> point, Object extension) {
        if (point == null || extension == null) {
            return;
        }
        synchronized (nodeExtensions) {
            Map<Class<?>, List<Object>> byPoint = nodeExtensions.get(node);
            if (byPoint == null) {
                byPoint = new ConcurrentHashMap<>();
                nodeExtensions.put(node, byPoint);
            }
            List<Object> list = byPoint.get(point);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                byPoint.put(point, list);
            }
            list.add(extension);
        }
    }

    /** The extensions that implement the point: those registered on the node and its parents, then the global ones. */
    public List<Object> findExtensions(Node node, Class<?> point) {
        List<Object> out = new ArrayList<>();
        Node current = node;
        while (current != null) {
            Map<Class<?>, List<Object>> byPoint = nodeExtensions.get(current);
            if (byPoint != null && byPoint.get(point) != null) {
                out.addAll(byPoint.get(point));
            }
            current = current.getParentNode();
        }
        Map<Class<?>, List<Object>> global = nodeExtensions.get(null);
        if (global != null && global.get(point) != null) {
            out.addAll(global.get(point));
        }
        for (ExtensionMetaInfo meta : metas) {
            if (meta.extensionPoints == null || !meta.extensionPoints.contains(point.getName())) {
                continue;
            }
            Object extension = instanceOf(meta.extensionClass);
            if (point.isInstance(extension) && !out.contains(extension)) {
                out.add(extension);
            }
        }
        return out;
    }

    private Object instanceOf(String className) {
        Object extension = instances.get(className);
        if (extension == null) {
            try {
                extension = Class.forName(className).getDeclaredConstructor().newInstance();
                instances.put(className, extension);
            } catch (Throwable e) {
                RVProxy.print("create extension error " + className + ": " + e);
                return null;
            }
        }
        return extension;
    }

    /** Registers each public method of the bridge class marked with {@link ActionFilter} under its action name. */
    public void registerBridge(RVManifest.BridgeExtensionManifest manifest) {
        if (manifest == null || manifest.getBridgeClass() == null) {
            return;
        }
        Class<? extends BridgeExtension> bridgeClass = manifest.getBridgeClass();
        for (Method method : bridgeClass.getMethods()) {
            ActionFilter filter = method.getAnnotation(ActionFilter.class);
            if (filter == null || Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            String name = filter.value().isEmpty() ? method.getName() : filter.value();
            if (actions.containsKey(name)) {
                RVProxy.print("duplicate bridge action " + name + " in " + bridgeClass.getName());
            }
            actions.put(name, new BridgeAction(bridgeClass, method));
        }
        for (BridgeDSL dsl : manifest.getBridgeDSLs()) {
            bridgeDSLs.add(dsl);
            BridgeAction target = actions.get(dsl.getAction());
            if (target != null && dsl.getApi() != null) {
                actions.put(dsl.getApi(), target);
            }
        }
    }

    public BridgeAction findBridgeAction(String name) {
        return name == null ? null : actions.get(name);
    }

    public List<BridgeDSL> getBridgeDSLs() {
        return bridgeDSLs;
    }

    /** One bridge action: its class (made once, on first call) and its method. */
    public class BridgeAction {
        public final Class<? extends BridgeExtension> bridgeClass;
        public final Method method;

        BridgeAction(Class<? extends BridgeExtension> bridgeClass, Method method) {
            this.bridgeClass = bridgeClass;
            this.method = method;
        }

        public synchronized BridgeExtension getBridge() {
            Object bridge = instances.get(bridgeClass.getName());
            if (bridge == null) {
                bridge = instanceOf(bridgeClass.getName());
                if (bridge != null) {
                    ((BridgeExtension) bridge).onInitialized();
                }
            }
            return (BridgeExtension) bridge;
        }
    }
}
