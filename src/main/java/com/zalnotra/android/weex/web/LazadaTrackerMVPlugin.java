package com.zalnotra.android.weex.web;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class LazadaTrackerMVPlugin extends WVApiPlugin {

    private static final String TAG = "LazadaTrackerMVPlugin";

    private static final String ACION_OPEN_SCREEN = "openScreen";

    /**
     * Only "openScreen" with params that parse to a map returns true, and then the callback is
     * answered success. Every other path answers success and returns false, including unknown
     * actions.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        try {
            if (ACION_OPEN_SCREEN.equals(action)) {
                if (!TextUtils.isEmpty(params)) {
                    Log.i(TAG, "openScreen:" + params);
                    Map<String, String> kv = JSON.parseObject(params, Map.class);
                    if (kv != null) {
                        // 参数可解析即视为已处理
                        callback.success();
                        return true;
                    }
                }

            }
            callback.success();
        } catch (Throwable e) {
            callback.error();
        }
        return false;
    }


}
