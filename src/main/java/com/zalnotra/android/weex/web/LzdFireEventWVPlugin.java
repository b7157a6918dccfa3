package com.zalnotra.android.weex.web;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Set;

public class LzdFireEventWVPlugin extends WVApiPlugin {

    private final static String TAG = "LzdFireEventWVPlugin";
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        Log.d(TAG, "execute() called with: action = [" + action + "], params = [" + params + "], callback = [" + callback + "]");
        // Each top-level key becomes a string extra on a local "com.zalnotra.android.wv.FIRE_EVENT"
        // broadcast, and nested objects arrive as JSON text. Null params still send a broadcast
        // with no extras. The callback is never answered; an exception only returns false.
        if (TextUtils.equals("fireEvent", action)) {
            try {
                JSONObject kv = JSON.parseObject(params);
                Intent intent = new Intent("com.zalnotra.android.wv.FIRE_EVENT");
                if (kv != null) {
                    Set<String> keySet = kv.keySet();
                    for (String key : keySet) {
                        String value = kv.getString(key);
                        intent.putExtra(key, value);
                    }
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
