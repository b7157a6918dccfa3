// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): the engine's registry of
// modules, components and services. It holds what is registered; no script engine runs them.
package com.taobao.weex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    private static final Map<String, Class<?>> MODULES = new ConcurrentHashMap<>();
    private static final Map<String, Class<?>> COMPONENTS = new ConcurrentHashMap<>();
    private static final Map<String, String> SERVICES = new ConcurrentHashMap<>();

    /** The engine can't start without a script engine. */
    public static boolean isInitialized() {
        return false;
    }

    public static boolean registerModule(String name, Class<?> moduleClass) {
        if (name == null || moduleClass == null) {
            return false;
        }
        MODULES.put(name, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<?> componentClass) {
        if (type == null || componentClass == null) {
            return false;
        }
        COMPONENTS.put(type, componentClass);
        return true;
    }

    public static boolean registerService(String name, String script, Map<String, Object> options) {
        if (name == null || script == null) {
            return false;
        }
        SERVICES.put(name, script);
        return true;
    }

    public static Class<?> getModuleClass(String name) {
        return MODULES.get(name);
    }

    public static Class<?> getComponentClass(String type) {
        return COMPONENTS.get(type);
    }

    /** Reloads the script framework; there is none here. */
    public static void reload() {
    }
}
