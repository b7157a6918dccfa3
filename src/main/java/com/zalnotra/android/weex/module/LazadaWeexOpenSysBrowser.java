package com.zalnotra.android.weex.module;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.zalnotra.android.weex.web.LazadaOpenSysBrowser;

/**
 * The weex page's side of {@link LazadaOpenSysBrowser}: openSystemBrowser opens an http(s) url
 * in the phone's browser and answers true, or false when the url is missing, of another scheme,
 * or no browser takes it.
 */
public class LazadaWeexOpenSysBrowser extends WXModule {

    @JSMethod(uiThread = true)
    public void openSystemBrowser(String params, JSCallback callback) {
        boolean opened = false;
        try {
            JSONObject result = JSON.parseObject(params);
            String url = result == null ? null : result.getString("url");
            Context context = mWXSDKInstance == null ? null : mWXSDKInstance.getContext();
            if (context != null && !TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                        opened = true;
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (callback != null) {
            callback.invoke(opened);
        }
    }
}
