/*
 * Gives web pages the app locale through the JS bridge: pages read the current locale tag
 * synchronously, and native code pushes a locale change as a global broadcast. Both carry a JSON
 * object with a locale field, and the broadcast wraps it under an info key.
 */
package com.global.seller.center.foundation.plugin.bridge;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;

import app.locale2.CountryLocale;
import qap.sdk.core.api.bridge.BridgePlugin;
import qap.sdk.core.api.bridge.ApiResult;

/**
 * 国际化相关js bridge 扩展
 */
public class QAPInternationalization extends BridgePlugin {

    /**
     * locale 变化通知的key
     */
    public static final String LOCALE_CHANGE_KEY = "LocaleChange";

    private static final String TAG = "QAPInternationalization";

    /**
     * sendGlobalEventBroadcast
     *
     * @param mContext 上下文
     * @param key      key
     * @param value    value
     */
    private static void sendGlobalEventBroadcast(Context mContext, String key, JSONObject value) {
        // LocalBroadcastManager keeps the broadcast inside the app process. The value extra holds
        // the JSON text of an object with the payload under info, so receivers get a string to
        // parse.
        Intent intentBroadcast = new Intent("com.taobao.qianniu.qap.broadcast.action_global");
        intentBroadcast.putExtra("com.taobao.qianniu.qap.broadcast.key", key);
        JSONObject result = new JSONObject();
        result.put("info", value);
        intentBroadcast.putExtra("com.taobao.qianniu.qap.broadcast.value", result.toJSONString());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentBroadcast);
    }

    /**
     * 主动通知locale 变化
     *
     * @param context       上下文
     * @param localeChanged locale标识
     */
    public static void sendLocaleChangeEvent(Context context, String localeChanged) {
        JSONObject result = new JSONObject();
        result.put("locale", localeChanged);
        sendGlobalEventBroadcast(context, LOCALE_CHANGE_KEY, result);
    }

    /**
     * 同步获取locale标识
     * @param args 参数
     * @return 返回locale标识
     */
    @QAPPluginAnno(runOnUIThread = false)
    public Object getLocaleSync(String args) {
        // The annotation lets this run off the UI thread. The result always reports success, with
        // the tag built from the current language code.
        ApiResult pluginResult = new ApiResult();
        pluginResult.setErrorCode("QAP_SUCCESS");
        JSONObject result = new JSONObject();
        result.put("locale", CountryLocale.toLocaleTag(CountryLocale.getLanguageCode()));
        pluginResult.setResultData(result);
        return pluginResult.toResult();
    }
}
