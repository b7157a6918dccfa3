/*
 * Handles a click from a template. A list payload is read as a target URL, an spm value, click
 * tracking info, an scm value and optional key=value pairs. The app then navigates to the URL with
 * spm appended as a query parameter and hands the pairs to the default tracker as properties for
 * the next page. A plain string payload is only navigated to, using the clicked view's context;
 * any other payload type does nothing.
 */
package com.global.seller.center.chameleon.template.dinamic.event;

import android.text.TextUtils;
import android.view.View;

import com.global.seller.center.chameleon.log.LLog;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

import app.context.AppContext2;
import dinamic.EventHandler;

public class LAClickEventHandler extends EventHandler {
    @Override
    public void handleEvent(View view, Object data) {
        LLog.d("laClick", "handleEvent: data: " + data);
        if (data instanceof ArrayList) {
            ArrayList ds = (ArrayList) data;
            if (ds.size() == 0) {
                return;
            }
            // Entries are cast to String and indices 1 to 3 are read without a size check. A list
            // shorter than four entries, or one holding a non-string, throws here and is only
            // logged by the catch below, with no navigation.
            try {
                String url = (String) ds.get(0);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                String spm = (String) ds.get(1);
                String clickTrackInfo = (String) ds.get(2);
                String scm = (String) ds.get(3);
                HashMap<String, String> keyValues = new HashMap<>();
                if (ds.size() > 4) {
                    for (int i = 4; i < ds.size(); i++) {
                        String item = (String) ds.get(i);
                        LLog.d("laClick", "item content: " + item);
                        if (TextUtils.isEmpty(item)) {
                            continue;
                        }
                        // Only an entry with exactly one separator yields a pair: "from=home"
                        // gives key from and value home, while "a=b=c" (three parts) and "a=" (one
                        // part, since split drops the trailing empty) are skipped.
                        String[] split = item.split("=");
                        if (split.length == 2) {
                            keyValues.put(split[0], split[1]);
                            LLog.d("ClickTrackDebug", "item key: " + split[0] + ", item values: " + split[1]);
                        }
                    }
                }

                // These are written after the extra pairs, so these fixed keys replace any pair of
                // the same name.
                if (!TextUtils.isEmpty(clickTrackInfo)) {
                    keyValues.put("clickTrackInfo", clickTrackInfo);
                }
                if (!TextUtils.isEmpty(scm)) {
                    keyValues.put("scm", scm);
                }

                Dragon.navigation(AppContext2.getApplication(), url)
                        .appendQueryParameter("spm", spm)
                        .start();
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(keyValues);
            } catch (Exception e) {
                LLog.e("laClick", "handleEvent: " + e);
            }
        }
        if (data instanceof String) {
            String url = (String) data;
            if (!TextUtils.isEmpty(url)) {
                Dragon.navigation(view.getContext(), url).start();
            }
        }
    }
}
