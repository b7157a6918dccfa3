/*
 * Opens an http or https URL taken from the page's params with an ACTION_VIEW intent. execute
 * accepts only the openSystemBrowser action and rejects other schemes. It clears the component and
 * selector so that intent resolution alone picks the target app. Every failure answers the
 * callback with error and returns false.
 */
package com.zalnotra.android.weex.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class LazadaOpenSysBrowser extends WVApiPlugin {

    public static final String NAME = "LAMSWebviewJSServices";
    public static final String ACTION = "openSystemBrowser";

    @Override
    public boolean execute(String action,String params, WVCallBackContext callback) {

        if (!ACTION.equals(action)) {
            return false;
        }
        try {
            JSONObject result = JSON.parseObject(params);
            if ( result == null) {
                callback.error();
                return false;
            }
            String url = result.getString("url");
            if (TextUtils.isEmpty(url)) {
                callback.error();
                return false;
            }

            // A context that is not an Activity throws ClassCastException here; the catch reports
            // it with the exception message.
            Activity activity = (Activity) (mContext);
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                callback.error();
                return false;
            }
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // resolveActivity returns null when no installed app can handle the URL; startActivity
            // is then skipped and error is sent.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                callback.success();
                return true;
            }
            else{
                callback.error();
                return false;
            }

        } catch (Throwable t) {
            t.printStackTrace();
            callback.error(t.getMessage());
        }
        return false;
    }
}
