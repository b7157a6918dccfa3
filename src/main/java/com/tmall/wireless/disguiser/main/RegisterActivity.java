/*
 * Registers this device for mock testing. onCreate settles a device id in MockConfig, trying the
 * stored value, then Build.SERIAL, then a random UUID whenever the current value is "unknown".
 * readIntentParams then copies the deep link's registration parameters into fields and MockConfig,
 * and verifyRegistration calls the registration endpoint off the main thread. A parsed reply marks
 * the device registered and adds one upload interceptor chosen by uploadVersion, while the "[]"
 * sentinel shows a red failure message. readIntentParams must run before verifyRegistration,
 * because the request reads userId and the device id it may replace, and the callback reads
 * uploadVersion.
 */
package com.tmall.wireless.disguiser.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import anet.channel.util.StringUtils;

import anetwork.channel.interceptor.InterceptorManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tmall.wireless.disguiser.main.bean.TestCase;

import disguiser.mock.sdk.core.R;
import disguiser.mock.sdk.core.interceptor.UploadInterceptor;
import disguiser.mock.sdk.core.interceptor.UploadInterceptorV3;
import disguiser.mock.sdk.core.util.IntentUtils;
import disguiser.mock.sdk.core.util.MockConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RegisterActivity extends Activity {
    /**
     * The two %s slots are filled in order with userId, which is not encoded, and the URL-encoded
     * device id; when the intent failed the register check, userId is still null and String.format
     * writes the text "null".
     */
    private static final String REGISTER_URL = "https://qa-server.example/api/easymock/deviceRegister?userId=%s&deviceId=%s";

    private String userId;
    private SearchView searchView;
    private LinearLayout layout;
    private MockAdapter adapter;
    private String deviceId;
    private String unusedText;
    private TextView messageView;
    private List<TestCase> testCases = new ArrayList<TestCase>();
    private String uploadVersion;
    private String  taskId;
    private String enableResourceUpload;
    private ListView listView;
    /**
     * Filled from the "finshActivity" intent parameter; only the value 1 makes onCreate finish the
     * activity, and by then the registration request has already been started.
     */
    private int finishFlag = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("EasyMock");
        String devId = MockConfig.getDeviceId();
        // Each fallback applies only while the value is the literal "unknown", so a serial number
        // that is also "unknown" falls through to a random UUID.
        if ("unknown".equals(devId)) {
            devId = Build.SERIAL;
        }
        if ("unknown".equals(devId)) {
            devId = UUID.randomUUID().toString();
        }
        // Stored so the registration request can read it back; readIntentParams may still replace
        // it with a non-blank deviceId from the intent.
        MockConfig.setDeviceId(devId);
        layout = new LinearLayout(this);
        setContentView(R.layout.register);
        messageView = findViewById(R.id.registerrMessage);
        readIntentParams();
        verifyRegistration();
        if (1 == finishFlag) {
            finish();
        }
    }

    private void readIntentParams() {
        if (getIntent() == null) {
            return;
        }
        Intent intent = getIntent();
        if (intent.getData() == null) {
            return;
        }
        List<String> paramValues = intent.getData().getPathSegments();
        if (paramValues == null || paramValues.isEmpty()) {
            return;
        }
        // Only links with a "register" path segment carry parameters; on any earlier return every
        // field stays null and finishFlag stays 0.
        if (!paramValues.contains("register")) {
            return;
        }
        userId = IntentUtils.getStringParam(intent, "userId", "");
        deviceId = IntentUtils.getStringParam(intent, "deviceId", "");
        taskId = IntentUtils.getStringParam(intent, "taskId", "");
        enableResourceUpload = IntentUtils.getStringParam(intent, "enableResourceUpLoad", "false");
        uploadVersion = IntentUtils.getStringParam(intent, "uploadVersion", "");
        // The default "0" is never blank, so a register link always clears and rewrites the
        // preferences; a non-numeric value makes Long.valueOf throw NumberFormatException.
        String expireTime = IntentUtils.getStringParam(intent, "expireTime", "0");
        if (StringUtils.isNotBlank(expireTime)) {
            SharedPreferences preferences = getApplication().getSharedPreferences("com.tmall.wireless_disguiser_preference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // clear() drops every other key in this preferences file before the expiry time is
            // stored, and apply() writes asynchronously.
            editor.clear();
            editor.putLong("key_disguiser_expireTime", Long.valueOf(expireTime));
            editor.apply();
        }
        MockConfig.setEnableResourceUpload(enableResourceUpload);
        MockConfig.setTaskId(taskId);
        if (StringUtils.isNotBlank(deviceId)) {
            MockConfig.setDeviceId(deviceId);
        }
        // trim() tolerates surrounding spaces, as in " 1 " giving 1, but a non-numeric value
        // throws NumberFormatException.
        finishFlag = Integer.parseInt(IntentUtils.getStringParam(intent, "finshActivity", "0").trim());
    }

    private void verifyRegistration() {
        AsyncTask<Void, Void, JSONObject> task = new AsyncTask<Void, Void, JSONObject>() {

            @Override
            public JSONObject doInBackground(Void... voids) {
                // Runs on the background thread; "[]" is the value readRegisterResponse returns
                // after a network failure, and here it is turned into null.
                String resp = readRegisterResponse();
                if ("[]".equals(resp)) {
                    return null;
                }
                // Any other body counts as success once it parses as a JSON object; its fields are
                // never checked.
                return JSON.parseObject(resp);
            }

            @Override
            public void onPostExecute(JSONObject resp) {
                if (resp != null) {
                    messageView.setText("注册成功！！！");
                    MockConfig.setRegistered(true);
                    // add the upload interceptor only if it is not registered yet
                    int count = InterceptorManager.getSize();
                    // Exactly "3.0" selects the V3 interceptor; any other value, including null or
                    // empty, selects the original one. The comparison uses getClass(), so a
                    // subclass instance does not count as already present.
                    if ("3.0".equals(uploadVersion)) {
                        boolean reg = false;
                        for (int i = 0; i < count; i++) {
                            if (InterceptorManager.getInterceptor(i).getClass() == UploadInterceptorV3.class) {
                                reg = true;
                                break;
                            }
                        }
                        if (!reg) {
                            InterceptorManager.addInterceptor(new UploadInterceptorV3(getApplication().getApplicationContext()));
                        }
                    } else {
                        boolean reg = false;
                        for (int i = 0; i < count; i++) {
                            if (InterceptorManager.getInterceptor(i).getClass() == UploadInterceptor.class) {
                                reg = true;
                                break;
                            }
                        }
                        if (!reg) {
                            InterceptorManager.addInterceptor(new UploadInterceptor(getApplication().getApplicationContext()));
                        }
                    }
                } else {
                    // 0xffff0000 is fully opaque red, marking the failure text.
                    messageView.setText("注册失败！！！请确认连接内网");
                    messageView.setTextColor(0xffff0000);
                }
            }
        };
        task.execute();
    }


    private String readRegisterResponse() {
        HttpURLConnection conn = null;
        BufferedReader in = null;
        try {
            // The one-argument URLEncoder.encode uses the platform default charset.
            URL oracle = new URL(String.format(REGISTER_URL, userId, URLEncoder.encode(MockConfig.getDeviceId())));
            conn = (HttpURLConnection) oracle.openConnection();
            in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            String inputLine;
            StringBuilder sb = new StringBuilder();
            // readLine strips line terminators, so a multi-line body is joined without newlines.
            while ((inputLine = in.readLine()) != null) {
                sb.append(inputLine);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on both the success and the failure path, closing the reader before the
            // connection is released.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return "[]";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
