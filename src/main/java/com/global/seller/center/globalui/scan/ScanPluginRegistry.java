/*
 * Maps feature names to plugin classes and builds a new plugin instance per request by reflection.
 * The single instance is created lazily through a holder class, and its constructor registers the
 * "default" entry. The map is static, so it is shared by every instance, and registering a name
 * again replaces its class.
 */
package com.global.seller.center.globalui.scan;

import java.util.HashMap;
import java.util.Map;

/**
 * Plugin Registry.
 */
public class ScanPluginRegistry {
    public static final Map<String, Class<? extends IScanContentPlugin>> pluginClasses = new HashMap<>();

    public ScanPluginRegistry() {
        // register a plugin existed, you should add item manually here
        register("default", SearchScanPlugin.class);
    }

    public static final class Holder {
        public static final ScanPluginRegistry instance = new ScanPluginRegistry();

        public static ScanPluginRegistry getInstance() {
            return instance;
        }
    }

    public static ScanPluginRegistry getInstance() {
        return Holder.getInstance();
    }

    public void register(final String name, final Class<? extends IScanContentPlugin> clazz) {
        pluginClasses.put(name, clazz);
    }

    public boolean isRegistered(final String name) {
        return pluginClasses.get(name) != null;
    }

    public IScanContentPlugin createPlugin(final String name) {
        final Class<? extends IScanContentPlugin> clazz = pluginClasses.get(name);

        if (clazz != null) {
            try {
                // This needs an accessible no-argument constructor. Any failure is printed and
                // falls through to null, which callers treat as an unavailable plugin.
                return clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
