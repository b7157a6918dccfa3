/*
 * Registers a device with the mock server when a broadcast arrives with userId and deviceId
 * extras. onReceive requires both to be non-blank and prefixes the device id with "mds-".
 * registerDevice then stores the id in MockConfig and calls fetchRegistration on an AsyncTask. Any
 * reply other than the "[]" failure marker is parsed as JSON. Success marks MockConfig as
 * registered and adds a PcCaptureInterceptor if none is present.
 */
package com.tmall.wireless.disguiser.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import anetwork.channel.interceptor.InterceptorManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import disguiser.mock.sdk.core.util.ContextHolder;
import dev.tools.disguiser.sdk.interceptor.PcCaptureInterceptor;
import disguiser.mock.sdk.core.util.MockConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import mtopsdk.common.util.StringUtils;

/**
 * Mds设备注册服务
 */
public class MdsBroadcastReceiver extends BroadcastReceiver {

    private static final String REGISTER_URL = "https://mock-server.example/api/easymock"
        + "/deviceRegister?userId=%s&deviceId=%s";

    /**
     * A single shared receiver, created when the class loads and returned by getInstance.
     */
    private static MdsBroadcastReceiver INSTANCE = new MdsBroadcastReceiver();

    public static MdsBroadcastReceiver getInstance() {
        return INSTANCE;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String userId = extras.getString("userId");
            String deviceId = extras.getString("deviceId");
            // Stops if either extra is blank, so "  " or a missing key both show the toast.
            if (!StringUtils.isNotBlank(userId) || !StringUtils.isNotBlank(deviceId)) {
                Toast.makeText(context, "userId,deviceId不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // A device id of "abc" is registered as "mds-abc".
            deviceId = "mds-" + deviceId;
            registerDevice(userId, deviceId);
        }
    }

    private void registerDevice(String userId, String deviceId) {
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            public JSONObject doInBackground(Void... params) {
                // The prefixed id is stored before the request, so MockConfig keeps it whether or
                // not registration succeeds.
                MockConfig.setDeviceId(deviceId);
                String result = fetchRegistration(userId, deviceId);
                if ("[]".equals(result)) {
                    return null;
                }
                return JSON.parseObject(result);
            }

            @Override
            public void onPostExecute(JSONObject obj) {
                // The receiver's own context is not kept, so the main-thread callback takes the
                // application context from ContextHolder.
                Context context = ContextHolder.get().getApplicationContext();
                if (obj != null) {
                    Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
                    MockConfig.setRegistered(true);
                    boolean hasAdd = false;
                    int count = InterceptorManager.getSize();
                    for (int i = 0; i < count; i++) {
                        Class<?> clazz = InterceptorManager.getInterceptor(i).getClass();
                        if (clazz == PcCaptureInterceptor.class) {
                            hasAdd = true;
                            break;
                        }
                    }
                    if (!hasAdd) {
                        InterceptorManager.addInterceptor(
                            new PcCaptureInterceptor(context));
                    }
                } else {
                    Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * Joins the reply lines with no separators. An IOException leaves "[]", which registerDevice
     * reads as failure.
     */
    private String fetchRegistration(String userId, String deviceId) {
        String str = "[]";
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        try {
            conn = (HttpURLConnection)
                new URL(String.format(REGISTER_URL, userId, deviceId)).openConnection();
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            StringBuilder strBuilder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                strBuilder.append(line);
            }
            str = strBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return str;
    }
}
