// Stand-in for the user-tracking analytics SDK (no registry serves it): a plugin that hears the hits of the events it names.
package com.ut.mini.module.plugin;

import java.util.Map;

public abstract class UTPlugin {

    public abstract String getPluginName();

    public abstract int[] getAttentionEventIds();

    /** Hears a hit; returns the fields to add to it (none by default). */
    public Map<String, String> onEventDispatch(String pageName, int eventId, String arg1, String arg2,
            String arg3, Map<String, String> args) {
        return null;
    }
}
