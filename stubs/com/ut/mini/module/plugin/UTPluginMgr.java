// Stand-in for the user-tracking analytics SDK (no registry serves it): the registry of plugins.
package com.ut.mini.module.plugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UTPluginMgr {
    private static final UTPluginMgr INSTANCE = new UTPluginMgr();
    private final List<UTPlugin> plugins = new CopyOnWriteArrayList<>();

    public static UTPluginMgr getInstance() {
        return INSTANCE;
    }

    public void registerPlugin(UTPlugin plugin) {
        if (plugin != null && !plugins.contains(plugin)) {
            plugins.add(plugin);
        }
    }

    public void unregisterPlugin(UTPlugin plugin) {
        plugins.remove(plugin);
    }
}
