/*
 * Adds a WebView bridge action, openCapture, that turns on network capture for a user. The action
 * parses its JSON params, stores the upload switch and user id in static fields, and may save an
 * expiry time to shared preferences. It then registers the device on a background thread through
 * register. When registration yields a JSON object, onPostExecute enables capture in MockConfig,
 * installs a CaptureInterceptor if none of that class is present, and answers the page; otherwise
 * it reports a registration failure.
 */
package com.tmall.wireless.disguiser;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import anet.channel.util.StringUtils;

import anetwork.channel.interceptor.Interceptor;
import anetwork.channel.interceptor.InterceptorManager;

import com.alibaba.fastjson.JSON;

import dev.tools.disguiser.sdk.capture.CaptureInterceptor;
import disguiser.mock.sdk.core.util.ContextHolder;
import disguiser.mock.sdk.core.util.MockConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 定制jsBridge
 */
public class DisguiserJsBridge extends WVApiPlugin {

    /**
     * Format string for the registration request; the two %s slots take the URL-encoded user id
     * and device id, in that order.
     */
    private static final String REQUEST_URL = "https://mock-registry.example/api/easymock/deviceRegister?userId=%s&deviceId=%s";
    public static final String JSBRIDGE_SDK_NAME = "DisguiserJsBridge";
    private static final String OPEN_CAPTURE = "openCapture";
    private static final  String ENABLE_RESOURCE_UPLOAD = "enableResourceUpload";
    /**
     * These are static, so the last values set by any bridge instance are shared across the
     * process and remain until they are overwritten.
     */
    public static  String userId = "";
    public static String enableResourceUpload = "false";


    /**
     * 开启抓包
     */
    private boolean  openCapture(String params, WVCallBackContext callback) {
        WVResult result = new WVResult();
        try {
            JSONObject jsonObject = new JSONObject(params);

            // getString throws if enableResourceUpload, userId or expireTime is missing, which
            // lands in the catch below and reports the exception message.
            enableResourceUpload = jsonObject.getString(ENABLE_RESOURCE_UPLOAD);
            userId = jsonObject.getString("userId");
            String expireTime = jsonObject.getString("expireTime");
            // A non-blank expiry clears every saved preference in this file and stores a single
            // long; Long.valueOf throws on non-numeric text. TMDisguiser.judgeExpireTime later
            // compares this value with the current time in seconds.
            if (StringUtils.isNotBlank(expireTime)) {
                Context context = ContextHolder.get();
                SharedPreferences preferences = context.getSharedPreferences("com.tmall.wireless_disguiser_preference", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = preferences.edit();
                edit.clear();
                edit.putLong("key_disguiser_expireTime", Long.valueOf(expireTime));
                edit.apply();
            }

            // A blank user id stops here with an error and false, before any registration starts.
            if (StringUtils.isBlank(userId)) {
                result.addData("errMsg", "userId不能为空");
                callback.error(result);
                return false;

            }else {
                // Only the exact string true is pushed to MockConfig; any other value leaves its
                // current setting as it was.
                if ("true".equals(enableResourceUpload)) {
                    MockConfig.setEnableResourceUpload(enableResourceUpload);
                }
            }

            // register does blocking network I/O, so it runs in doInBackground, and the page is
            // answered from onPostExecute on the main thread.
            new AsyncTask<Void, Void, com.alibaba.fastjson.JSONObject>(){

                @Override
                protected com.alibaba.fastjson.JSONObject doInBackground(Void... params) {
                    String s = register(userId);
                    // register returns "[]" when the request fails, which maps to null and so to
                    // the failure branch in onPostExecute.
                    if ("[]".equals(s)) {
                        return null;
                    }
                    return JSON.parseObject(s);
                }

                @Override
                protected void onPostExecute(com.alibaba.fastjson.JSONObject jsonObject) {
                    if (jsonObject != null){
                        MockConfig.setCaptureOpen(true);
                        //判断是否已经加入拦截器
                        boolean interceptorExist = false;
                        // The scan compares exact classes so that a repeated openCapture does not
                        // add a second CaptureInterceptor.
                        int interceptorSize = InterceptorManager.getSize();
                        for (int i = 0; i < interceptorSize; i++) {
                            Interceptor interceptor =  InterceptorManager.getInterceptor(i);
                            if (interceptor.getClass() ==CaptureInterceptor.class){
                                interceptorExist = true;
                                break;
                            }
                        }
                        if (!interceptorExist){
                            InterceptorManager.addInterceptor(new CaptureInterceptor(ContextHolder.get().getApplicationContext()));
                        }
                        result.addData("result", "true");
                        callback.success(result);
                    } else {
                        result.addData("errMsg", "设备注册失败");
                        callback.error(result);
                    }
                }
            }.execute();

        } catch (Throwable e) {
            // An exception from parsing, number conversion or the preference write is reported to
            // the page with its message.
            result.addData("errMsg", e.getMessage());
            callback.error(result);
            return false;
        }
        // true only means the request was accepted; success or error reaches the page later from
        // onPostExecute.
        return true;
    }


    /**
     * Performs a blocking GET to the registration URL and returns the whole body joined without
     * line breaks, because readLine strips them. On IOException it returns the initial "[]"
     * marker, which openCapture treats as failure.
     */
    private String register(String userId) {
        String result = "[]";
        URL url = null;
        HttpURLConnection httpURLConnection = null;
        BufferedReader read = null;
        try {
            // Both values are URL-encoded before being placed into the query string.
            String registerUrl = String.format(REQUEST_URL, URLEncoder.encode(userId), URLEncoder.encode(MockConfig.getDeviceId()));
            url = new URL(registerUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            read = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line = "";
            while ((line = read.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader and the connection are released in finally, so they close on both success
            // and failure.
            if (read != null) {
                try {
                    read.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return result;

    }

    @Override
    public boolean execute(String s, String params, WVCallBackContext callback) {
        // Only openCapture is handled; any other action returns false as unhandled.
        if(OPEN_CAPTURE.equals(s)){
            return openCapture(params, callback);
        }
        return false;
    }
}
