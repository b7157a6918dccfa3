/*
 * Registers an exposure tag for a view with the UT tracker. argv[1] is the control name, argv[2]
 * the page name and argv[3] the track info, and entries from index 4 onward are key=value strings
 * that become tag parameters. Errors are only logged; no alarm is raised.
 */
package com.zalnotra.android.dinamicx.event;

import android.text.TextUtils;

import com.zalnotra.android.share.utils.LLog;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.e;
import com.ut.mini.UTAnalytics;

import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

public class DXLazExposeEventHandler extends e {

    private static final String TAG = DXLazExposeEventHandler.class.getName();

    @Override
    public void handleEvent(DXEvent event, Object[] argv, DXRuntimeContext dxRuntimeContext) {

        if (argv.length == 0) {
            return;
        }
        try {
            // At least four arguments are required, and argv[0] is never read.
            if (argv.length < 4) {
                return;
            }

            // These positions swap those of the auto-exposure handler, which reads the page name
            // from index 1 and the control name from index 2.
            String controlName = (String) argv[1];/* argv[1] - controlName */
            String pageName = (String) argv[2];/* argv[2] - PageName */
            String trackInfo = (String) argv[3];

            HashMap<String, String> param = new HashMap<>();
            /* argv[4] - 开始为自定义参数 (key=value) */
            if (argv.length > 4) {
                // Example: "k=v" adds k mapped to v, while "k" or "k=v=w" is skipped because it
                // does not split into exactly two parts.
                for (int i = 4; i < argv.length; i++) {
                    String item = (String) argv[i];
                    LLog.d(TAG, "item content: " + item);
                    if (!TextUtils.isEmpty(item)) {
                        String[] temps = item.split("=");
                        if (temps.length == 2) {
                            param.put(temps[0], temps[1]);
                            LLog.d(TAG, "item key: " + temps[0] + ", item value: " + temps[1]);
                        }
                    }
                }
            }
            // trackInfo is put after the custom pairs, so it overrides a "trackInfo=..." pair;
            // when trackInfo is empty, a custom value is kept.
            if (!TextUtils.isEmpty(trackInfo)) {
                param.put("trackInfo",trackInfo);
            }
            UTAnalytics.getInstance().getDefaultTracker().setExposureTag(
                    dxRuntimeContext.u(), pageName, controlName,
                    param);
        } catch (Exception exception) {
            LLog.e(TAG, "prepare usertrack event: " + exception);
        }
    }
    @Override
    public void prepareBindEventWithArgs(Object[] argv, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(argv, dxRuntimeContext);
    }
}
