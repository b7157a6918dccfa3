/*
 * Installs a FlowLimitInterceptor if none is registered. When launched with a URI that has a
 * flowlimit path segment, it downloads per-API limit weights for the intent's planId and stores
 * them through MockConfig.setLimitWeights. onCreate registers the interceptor before
 * fetchLimitConfig starts ConfigFetchTask. The activity finishes right after starting the task, so
 * the result is applied after the screen has closed. Keys are the API name and version joined by
 * an underscore, the same form createDefaultLimits uses.
 */
package com.tmall.wireless.disguiser.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import anetwork.channel.interceptor.InterceptorManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import dev.tools.disguiser.sdk.R;
import dev.tools.disguiser.sdk.interceptor.FlowLimitInterceptor;
import disguiser.mock.sdk.core.util.MockConfig;
import disguiser.mock.sdk.core.util.IntentUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流控组件视图
 */
public class FlowLimitActivity extends Activity {

    public String planId;
    /**
     * Maps "api_version" to a weight. ConfigFetchTask fills it, a later item with the same key
     * overwrites an earlier one, and the whole map is then passed to MockConfig.
     */
    public Map<String, Integer> limitWeights = new HashMap<>();

    private TextView messageView;
    private LinearLayout layout;

    /**
     * Turns each weight into a 100-slot list whose first weight slots hold 1 and whose remaining
     * slots stay null. For a weight of 30, indices 0–29 are 1 and 30–99 are null.
     */
    public Map<String, List<Integer>> expandLimits(Map<String, Integer> keyMap) {
        Map<String, List<Integer>> itemsMap = new HashMap<>();
        for (String key : keyMap.keySet()) {
            Integer weight = keyMap.get(key);
            // Arrays.asList over a fresh Integer[100] gives a fixed-size list of nulls: set works,
            // but add would throw. A weight above 100 makes set throw IndexOutOfBoundsException,
            // and a null weight throws when it is unboxed in the loop test.
            List<Integer> items = Arrays.asList(new Integer[100]);
            for (int i = 0; i < weight; i++) {
                items.set(i, 1);
            }
            itemsMap.put(key, items);
        }
        return itemsMap;
    }

    /**
     * Builds thirteen fallback entries keyed by API name and version, each given weight 50.
     */
    public Map<String, Integer> createDefaultLimits() {
        Map<String, Integer> keyMap = new HashMap<String, Integer>();
        // 默认流控API
        keyMap.put("mtop.trade.query.bag.nocache_5.0", 50);
        keyMap.put("mtop.trade.query.bag_5.0", 50);
        keyMap.put("mtop.trade.order.build_4.0", 50);
        keyMap.put("mtop.taobao.detail.getdetail_6.0", 50);
        keyMap.put("mtop.relationrecommend.wirelessrecommend.recommend_2.0", 50);
        keyMap.put("mtop.taobao.regera.page.render.nologin_2.0", 50);
        keyMap.put("mtop.taobao.social.subscribe.list_1.0", 50);
        keyMap.put("mtop.taobao.wireless.home.awesome.get_1.0", 50);
        keyMap.put("mtop.cogman.container.nologin_1.0", 50);
        keyMap.put("mtop.cogman.container.login_1.0", 50);
        keyMap.put("mtop.taobao.reborn.mclaren_2.0", 50);
        keyMap.put("mtop.taobao.wireless.amp2.im.conversation.getmessage_1.0", 50);
        keyMap.put("mtop.relationrecommend.mtoprecommend.recommend_1.0", 50);

        return keyMap;
    }


    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("EasyMock");
        layout = new LinearLayout(this);

        // The screen comes from the register layout. messageView is looked up by id inside it.
        setContentView(R.layout.register);
        // 注册的文案框
        messageView = (TextView) findViewById(R.id.registerrMessage);

        boolean hasFlowlimitInterceptor = false;
        // Exact class match, so only a FlowLimitInterceptor itself counts as already registered.
        int interceptorCount = InterceptorManager.getSize();
        for (int i = 0; i < interceptorCount; i++) {
            Class<?> clazz = InterceptorManager.getInterceptor(i).getClass();
            if (clazz == FlowLimitInterceptor.class) {
                hasFlowlimitInterceptor = true;
                break;
            }
        }
        if (!hasFlowlimitInterceptor) {
            // The interceptor stays in the global InterceptorManager after this activity closes,
            // so it gets the application context rather than the activity.
            InterceptorManager.addInterceptor(
                new FlowLimitInterceptor(getApplication().getApplicationContext()));
        }
        fetchLimitConfig();
    }



    /**
     * Returns quietly when there is no intent, no data URI or no path segments. In those cases
     * nothing is fetched and the activity stays open.
     */
    private void fetchLimitConfig() {
        if (getIntent() == null) {
            return;
        }
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        List<String> pathes = uri.getPathSegments();

        if (pathes == null || pathes.isEmpty()) {
            return;
        }
        // True when any single segment equals "flowlimit", e.g. a path of /x/flowlimit.
        if (pathes.contains("flowlimit")) {
            // The planId query value is appended as given, and as an empty string when the intent
            // lacks it.
            final String serviceUrl =
                "https://mock-server.example/api/easymock/limit/getAllLimitMtopApiByPlan?planId="
                    + IntentUtils.getParam(intent, "planId", "");
            new ConfigFetchTask().execute(serviceUrl);
            // finish runs at once. The task carries on and applies its result after the activity
            // is gone.
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * The constructor is private, so only this activity creates the task.
     */
    public class ConfigFetchTask extends AsyncTask<String, Void, String> {

        private ConfigFetchTask() {
        }

        @Override
        public String doInBackground(String... params) {
            String result = null;
            HttpURLConnection conn = null;
            InputStream htmlInputStream = null;
            try {
                URL url = new URL(params[0]);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5 * 1000);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    htmlInputStream = conn.getInputStream();
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = htmlInputStream.read(buf)) != -1) {
                        data.write(buf, 0, len);
                    }
                    byte[] dataByte = data.toByteArray();
                    // Decodes with the platform default charset.
                    result = new String(dataByte);
                    data.close();
                    htmlInputStream.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (htmlInputStream != null) {
                    try {
                        htmlInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }

        @Override
        public void onPostExecute(String data) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            JSONObject json = null;
            try {
                json = JSON.parseObject(data);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            if (json != null && json.getInteger("errCode").intValue() == 0) {
                JSONArray items = json.getJSONArray("model");
                if (!items.isEmpty()) {

                    for (int i = 0; i < items.size(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        String api = item.getString("api");
                        String v = item.getString("v");
                        Integer limitWeight = item.getInteger("limitWeight");
                        // An item with api "a.b" and v "1.0" gives the key "a.b_1.0".
                        String key = api + "_" + v;
                        limitWeights.put(key, limitWeight);
                    }
                }
                MockConfig.setLimitWeights(limitWeights);
            }
            Toast.makeText(FlowLimitActivity.this.getApplicationContext(), "限流配置获取成功！！", Toast.LENGTH_LONG).show();
        }
    }
}
