/*
 * Handles a DX click by opening the URL in argv[0] through NavRouter. When more arguments follow,
 * argv[1] is appended to the URL as the spm query parameter, and key=value strings from index 2
 * onward become next-page properties in the UT tracker, set after navigation has started. With
 * only a URL, the page is opened and nothing is tracked.
 */
package com.zalnotra.android.dinamicx.event;

import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.nav.NavRouter;
import com.zalnotra.nav.Navigation;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.e;
import com.ut.mini.UTAnalytics;

import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

public class DXLazClickEventHandler extends e {
    private static final String TAG =DXLazClickEventHandler.class.getName();

    @Override
    public void handleEvent(DXEvent event, Object[] argv, DXRuntimeContext context) {
        // Concatenating the array prints its type and identity hash, not its elements.
        LLog.w(TAG,"DXLazClickEventHandler handleEvent:"+argv);
        // An empty argv or an empty URL ends the click with no navigation.
        if(argv.length==0 ) return;
        String url = (String) argv[0];
        if(TextUtils.isEmpty(url)) return;
        if(argv.length > 1){
            /* argv[1] - spm */
            String spm = (String) argv[1];
            /* track params, given as key=value items */
            HashMap<String,String> params = this.generateParam(argv);

            // In this branch spm is appended whatever its value.
            NavRouter.navigation(LazGlobal.sApplication, url).appendQueryParameter("spm",spm).start();
            // Next-page properties are updated only when at least one key=value pair was parsed.
            if (params.size() != 0) {
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(params);
            }
        }else{
            Navigation navigation=NavRouter.navigation(LazGlobal.sApplication, url);
            navigation.start();
        }

    }

    @Override
    public void prepareBindEventWithArgs(Object[] argv, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(argv, context);
    }

    private HashMap<String, String> generateParam(Object[] argv) {
        HashMap<String, String> param = new HashMap<>();

        // Example: "a=b" adds a mapped to b, while "a" or "a=b=c" split into a number of parts
        // other than two and are skipped. A non-string element throws a ClassCastException, which
        // nothing in this class catches.
        for (int i = 2; i < argv.length; i++) {
                String item = (String) argv[i];
                LLog.d(TAG, "item content: " + item);
                if (!TextUtils.isEmpty(item)) {
                    String[] temps = item.split("=");
                    if (temps.length == 2) {
                        param.put(temps[0], temps[1]);
                        LLog.d("ClickTrackDebug", "item key: " + temps[0] + ", item value: " + temps[1]);
                    }
                }
        }

        return param;
    }
}
