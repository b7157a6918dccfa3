// Stand-in for the user-tracking analytics SDK (no registry serves it): a hit record of page, event id and three arguments.
package com.ut.mini.internal;

import java.util.Map;

import com.ut.mini.UTHitBuilders;

public class UTOriginalCustomHitBuilder extends UTHitBuilders.UTHitBuilder {

    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3,
            Map<String, String> args) {
        if (args != null) {
            fields.putAll(args);
        }
        fields.put("PAGE", page);
        fields.put("EVENTID", String.valueOf(eventId));
        fields.put("ARG1", arg1);
        fields.put("ARG2", arg2);
        fields.put("ARG3", arg3);
    }
}
