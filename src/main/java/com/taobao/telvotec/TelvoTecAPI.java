/*
 * Adds a WebView bridge action named prefetch. The page passes a JSON object whose keys are
 * collected as URLs and handed to the IZCacheCore returned by e.a(). The callback then receives an
 * empty success or error result.
 */
package com.taobao.telvotec;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.taobao.zcache.core.IZCacheCore;
import com.taobao.zcache.core.e;


import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TelvoTecAPI extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (TextUtils.equals(action, "prefetch")) {
            IZCacheCore core = e.a();
            WVResult result = new WVResult();
            if (core == null) {
                callback.error(result);
            } else {
                ArrayList<String> urls = new ArrayList<String>();
                try {
                    // Only the keys of the JSON object are read and their values are ignored, so
                    // an object with keys "a" and "b" becomes the list [a, b].
                    JSONObject objs = new JSONObject(params);
                    Iterator keys = objs.keys();
                    while (keys.hasNext()) {
                        urls.add((String) keys.next());
                    }
                } catch (JSONException e) {
                    // A params string that is not a JSON object ends in an error and no prefetch,
                    // yet true is still returned because the action was handled.
                    callback.error(result);
                    return true;
                }
                core.prefetch(urls);
                callback.success(result);
            }
            return true;
        }
        // Any other action name returns false so the bridge treats it as unhandled.
        return false;
    }
}
