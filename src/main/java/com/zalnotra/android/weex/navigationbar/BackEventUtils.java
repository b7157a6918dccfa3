package com.zalnotra.android.weex.navigationbar;

import com.zalnotra.android.weex.LazadaNavigationHandler;

import java.util.HashMap;
import java.util.Map;

public class BackEventUtils {

    /** Tells the page that the back button of its navigation bar was pressed. */
    public static void postBackEvent(LazadaNavigationHandler handler) {
        if (handler == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("type", "back");
        handler.handler(data);
    }
}
