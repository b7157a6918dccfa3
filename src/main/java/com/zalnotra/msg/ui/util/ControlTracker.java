/*
 * Builds a UT control-click hit for the given page and control, sends it through the default
 * tracker, and stores the control name under ARG1 in the built map.
 */
package com.zalnotra.msg.ui.util;

import android.text.TextUtils;

import com.alibaba.analytics.core.model.LogField;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

public class ControlTracker {
    public static void trackControlClick(String page, String controlName, Map<String, String> args, String spm) {
        if(!TextUtils.isEmpty(spm)) {
            // A map is created only when spm must be added; a map passed in by the caller is
            // written into directly.
            if (args == null) {
                args = new HashMap<>();
            }
            args.put("spm", spm);
        }
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page, controlName);
        builder.setProperties(args);
        Map<String, String> m = builder.build();
        m.put(LogField.ARG1.toString(), controlName);
        UTAnalytics.getInstance().getDefaultTracker().send(m);
    }
}
