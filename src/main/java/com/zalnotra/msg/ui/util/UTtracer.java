package com.zalnotra.msg.ui.util;

import java.util.Map;

/**
 * A page that tracks user actions: its page name, its spm and the parameters sent with each event.
 */
public interface UTtracer {

    String getUTPageName();

    String getSpmABValue();

    /** The parameters the page adds to each event; callers add their own to the map returned. */
    Map getOutParam();

    void commitClickEvent(String pageName, String eventName, Map<String, String> properties);
}
