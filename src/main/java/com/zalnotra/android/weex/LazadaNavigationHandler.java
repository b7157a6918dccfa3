package com.zalnotra.android.weex;

import java.util.Map;

/**
 * A page's handler for navigation bar and back key events, registered by its web or weex bridge.
 */
public interface LazadaNavigationHandler {

    void handler(Map<String, Object> data);

    /** Whether the page takes the physical back key itself. */
    boolean isInterceptPhysicalKey();
}
