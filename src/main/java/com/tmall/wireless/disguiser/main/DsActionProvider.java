/*
 * Adds a submenu with two ways to capture network traffic. The local entry adds a
 * CaptureInterceptor to InterceptorManager if none is there, then shows a LocalEventConsole. The
 * PC entry asks for a work number, checks it with isValidWorkNumber, settles a device id in
 * MockConfig, then registers the device over HTTP on an AsyncTask. A PcCaptureInterceptor is added
 * only when the reply parses to a JSON object. The userId field carries the dialog input to
 * requestRegistration, so it is set before registerDeviceAsync starts.
 */
package com.tmall.wireless.disguiser.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import anetwork.channel.interceptor.InterceptorManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tmall.wireless.disguiser.charles.console.IEventConsole;

import dev.tools.disguiser.sdk.capture.CaptureInterceptor;
import dev.tools.disguiser.sdk.capture.console.LocalEventConsole;
import dev.tools.disguiser.sdk.interceptor.PcCaptureInterceptor;
import disguiser.mock.sdk.core.util.MockConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * Disguiser 注册入口ActionProvider
 */
public class DsActionProvider extends ActionProvider {

    /**
     * Used for the console, dialogs, toasts and the interceptors that are created here.
     */
    private Context context;

    public DsActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateActionView() {
        // There is no inline view; the item works only through the submenu that hasSubMenu turns
        // on.
        return null;
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        // onPrepareSubMenu runs each time the submenu is about to open, so clearing first stops
        // the two entries from piling up on every open.
        subMenu.clear();
        subMenu.add("本地抓包").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A new console is made on every click, but it is handed to a CaptureInterceptor
                // only when no such interceptor is registered yet.
                IEventConsole console = new LocalEventConsole(context);
                boolean hasOpenConsole = false;
                int interceptorCount = InterceptorManager.getSize();
                // Matches on the exact class, so a subclass of CaptureInterceptor would not count
                // as already registered.
                for (int i = 0; i < interceptorCount; i++) {
                    Class<?> clazz = InterceptorManager.getInterceptor(i).getClass();
                    if (clazz == CaptureInterceptor.class) {
                        hasOpenConsole = true;
                        break;
                    }
                }
                if (!hasOpenConsole) {
                    InterceptorManager.addInterceptor(new CaptureInterceptor(context, console));
                }
                console.show();
                return true;
            }
        });
        subMenu.add("PC抓包").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                final EditText editText = new EditText(context);
                AlertDialog.Builder inputDialog = new AlertDialog.Builder(context);
                inputDialog.setTitle("输入工号").setIcon(android.R.drawable.ic_dialog_info).setView(editText)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                inputDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Kept in a field because requestRegistration reads it later on the
                        // background thread.
                        userId = editText.getText().toString().trim();
                        if (!isValidWorkNumber(userId)) {
                            Toast.makeText(context, "输入的工号有误！！！！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Fallback chain: the stored id, then the hardware serial, then a random
                        // UUID. Each step is tried only while the value is still "unknown".
                        String deviceId = MockConfig.getDeviceId();
                        if ("unknown".equals(deviceId)) {
                            // Build.SERIAL is itself "unknown" when the serial is not available,
                            // which is why the same check is repeated below.
                            deviceId = Build.SERIAL;
                        }
                        if ("unknown".equals(deviceId)) {
                            deviceId = UUID.randomUUID().toString();
                        }
                        // Written back so that requestRegistration, which reads the id from
                        // MockConfig, sends the value chosen here.
                        MockConfig.setDeviceId(deviceId);
                        registerDeviceAsync();
                    }
                });
                inputDialog.show();
                return true;
            }
        });
    }

    private String userId;

    /**
     * Two %s slots: the work number as typed, and the device id, which requestRegistration
     * URL-encodes.
     */
    private static final String REGISTER_URL = "https://mock-server.example/api/easymock/deviceRegister?userId=%s&deviceId=%s";

    private void registerDeviceAsync() {
        // The request runs in doInBackground, off the main thread. onPostExecute runs on the main
        // thread, where toasts and interceptor changes are made.
        new AsyncTask<Void, Void, JSONObject>() {
            public JSONObject doInBackground(Void... params) {
                String result = requestRegistration();
                // "[]" is the marker requestRegistration returns when the request failed, so here
                // it means no registration.
                if ("[]".equals(result)) {
                    return null;
                }
                return JSON.parseObject(result);
            }

            public void onPostExecute(JSONObject j) {
                if (j != null) {
                    int interceptorCount = InterceptorManager.getSize();
                    boolean hasAddedInterceptor = false;
                    for (int i = 0; i < interceptorCount; i++) {
                        Class<?> clazz = InterceptorManager.getInterceptor(i).getClass();
                        if (clazz == PcCaptureInterceptor.class) {
                            hasAddedInterceptor = true;
                            break;
                        }
                    }
                    if (!hasAddedInterceptor) {
                        InterceptorManager.addInterceptor(new PcCaptureInterceptor(context));
                    }
                    // On success the toast shows the reply's "model" field as the server sent it.
                    Toast.makeText(context, j.getString("model"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "注册失败！！！请确认连接内网", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    /**
     * Reads the whole reply body line by line and joins the lines with no separators, so
     * "{\n\"model\":1\n}" becomes "{"model":1}". Any IOException leaves the "[]" failure marker as
     * the result.
     */
    private String requestRegistration() {
        String str = "[]";
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        try {
            conn = (HttpURLConnection)
                new URL(String.format(REGISTER_URL, userId, URLEncoder.encode(MockConfig.getDeviceId()))).openConnection();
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
            // Both resources are null-checked because the failure can come before either one is
            // assigned. The reader is closed before the connection is dropped.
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

    /**
     * A work number is valid if it is non-blank and is either all digits or WB, HM or TW followed
     * by digits. String.matches must match the whole string, so "12345", "WB123" and even "HM"
     * pass, while "wb12" (lower case) and "A1" fail.
     */
    public boolean isValidWorkNumber(String workNumber) {
        boolean isValid = workNumber != null && !"".equals(workNumber.trim());
        isValid = isValid && (
            workNumber.matches("^[0-9]*$") || workNumber.matches("WB[0-9]*$") || workNumber.matches("HM[0-9]*$") || workNumber.matches(
                "TW[0-9]*$"));
        return isValid;
    }

}
