/*
 * Decides whether the page-unique feature is on by reading the "enable" flag from the Orange
 * config value "android_webview_unique_enable", falling back to enabled.
 */
package com.zalnotra.android.weex.pageunique;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.share.utils.LLog;
import com.taobao.orange.OrangeConfig;

/**
 * 页面管理参数配置
 *
 */
public class PageUniqueConfig {
    private static final String TAG = "PageUniqueConfig";

    public static boolean uniqueEnable() {
        // This default {"enable": true} applies when the config is empty, fails to parse, or
        // parses to null.
        JSONObject configObject = new JSONObject();
        configObject.put("enable", true);

        //orange获取单例特性配置
        String config = OrangeConfig.getInstance().getConfig("android_webview_unique_enable", "config", "");
        Log.i(TAG, "orange content:" + config);
        try {
            JSONObject cfg = JSON.parseObject(config);
            if (cfg != null) {
                configObject = cfg;
            }
        } catch (Exception exp) {
            LLog.e(TAG, "parseObject exp:" + exp);
        }
        // getBooleanValue gives false when "enable" is absent, so a config of {} turns the feature
        // off.
        return configObject.getBooleanValue("enable");
    }
}
