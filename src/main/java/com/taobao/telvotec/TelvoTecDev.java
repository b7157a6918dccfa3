/*
 * Forwards every bridge action and its params unchanged to the core's invokeDev. The asynchronous
 * outcome is passed back to the page as a success or error result.
 */
package com.taobao.telvotec;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.taobao.zcache.core.IZCacheCore;
import com.taobao.zcache.core.e;


import org.json.JSONException;
import org.json.JSONObject;

public class TelvoTecDev extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        IZCacheCore telvoTecCore = e.a();
        if (telvoTecCore == null) {
            // Without a core the call fails at once, but true is still returned because the action
            // was consumed.
            callback.error(new WVResult());
            return true;
        }
        // The core calls finish later, so execute returns before any result is known.
        telvoTecCore.invokeDev(action, params, new IZCacheCore.DevCallback() {
            @Override
            public void finish(boolean result, String resultJson) {
                WVResult wvResult = new WVResult();
                try {
                    JSONObject jsonObject = new JSONObject(resultJson);
                    wvResult.setData(jsonObject);
                } catch (JSONException e) {
                    // A result string that is not a JSON object is wrapped under the key message
                    // instead, so the page always gets data; only the boolean decides success or
                    // error.
                    wvResult.addData("message", resultJson);
                }
                if (result) {
                    callback.success(wvResult);
                } else {
                    callback.error(wvResult);
                }
            }
        });
        return true;
    }
}
