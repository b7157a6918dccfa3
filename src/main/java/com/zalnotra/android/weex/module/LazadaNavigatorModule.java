/*
 * Exposes push and pop to weex pages: push reads a url from its JSON argument and starts the app
 * router's navigation from the page's context, pop finishes the page's activity. Both run on the
 * UI thread and report back through the optional callback.
 */
package com.zalnotra.android.weex.module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.zalnotra.nav.NavRouter;

/**
 * The weex page's {@code navigator} module: push opens the given url through the app's router,
 * pop closes the page. Each answers "WX_SUCCESS" or "WX_FAILED".
 */
public class LazadaNavigatorModule extends WXModule {

    private static final String SUCCESS = "WX_SUCCESS";
    private static final String FAILED = "WX_FAILED";

    @JSMethod(uiThread = true)
    public void push(String param, JSCallback callback) {
        Context context = mWXSDKInstance == null ? null : mWXSDKInstance.getContext();
        String url = null;
        try {
            // A parse failure is logged and leaves url null, so the call ends as FAILED.
            JSONObject params = JSON.parseObject(param);
            url = params == null ? null : params.getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: {"url":""}, or a module with no instance, answers FAILED without navigating.
        if (context == null || TextUtils.isEmpty(url)) {
            answer(callback, FAILED);
            return;
        }
        NavRouter.navigation(context, url).start();
        answer(callback, SUCCESS);
    }

    @JSMethod(uiThread = true)
    public void pop(String param, JSCallback callback) {
        Context context = mWXSDKInstance == null ? null : mWXSDKInstance.getContext();
        // Only an Activity context can be finished; any other context answers FAILED.
        if (context instanceof Activity) {
            ((Activity) context).finish();
            answer(callback, SUCCESS);
        } else {
            answer(callback, FAILED);
        }
    }

    private static void answer(JSCallback callback, String result) {
        // The page may pass no callback; the result is then dropped.
        if (callback != null) {
            callback.invoke(result);
        }
    }
}
