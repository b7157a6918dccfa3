/*
 * Applies mock settings carried by a "doMock" deep link and then opens the page under test.
 * onCreate adds one MockInterceptor to the network interceptor chain unless that exact class is
 * already there, then calls handleMockRequest. handleMockRequest copies the link's parameters into
 * MockConfig, where the interceptor and the HTTP helpers share them. It then runs, in this order
 * and only for the parameters that are present, the server-side clear of recorded data, a
 * preparatory request, loading mocks by id and building a per-API remote mock map, before
 * navigating to mockUrl. onDestroy empties the checked-case collection kept in MockConfig.
 */
package com.tmall.wireless.disguiser.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import anet.channel.util.StringUtils;

import anetwork.channel.aidl.adapter.NetworkProxy;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.interceptor.InterceptorManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;

import disguiser.mock.sdk.core.R;
import disguiser.mock.sdk.core.interceptor.MockInterceptor;
import disguiser.mock.sdk.core.util.MockHttpClient;
import disguiser.mock.sdk.core.util.IntentUtils;
import disguiser.mock.sdk.core.util.MockConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class TransferActivity extends Activity {
    /**
     * Called with the URL-encoded mockUrl as its "url" query parameter when recording is switched
     * on.
     */
    public static final String CLEAR_MTOP_DATA_URL = "https://qa-server.example/api/easymock/clearMtopData";

    private LinearLayout layout;
    private String remoteUrl;
    private String limitMtops;
    private String remoteParams;
    private String preUrl;
    private String mockUrl;
    private String mockHeader;
    private String mockHeaders;
    private String mockApi;
    private String mockId;
    private TextView messageView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("EasyMock");
        layout = new LinearLayout(this);
        setContentView(R.layout.register);
        messageView = findViewById(R.id.registerrMessage);
        boolean reg = false;
        //引入模拟逻辑
        int count = InterceptorManager.getSize();
        // Compares exact classes so that repeated launches of this activity do not stack extra
        // MockInterceptor instances.
        for (int i = 0; i < count; i++) {
            if (InterceptorManager.getInterceptor(i).getClass() == MockInterceptor.class) {
                reg = true;
                break;
            }
        }
        if (!reg) {
            InterceptorManager.addInterceptor(new MockInterceptor(getApplication().getApplicationContext()));
        }
        // Runs after the interceptor check, so the interceptor is already in the chain when the
        // requests below are sent.
        handleMockRequest();
    }

    private void handleMockRequest() {
        if (getIntent() == null) {
            return;
        }
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments == null || pathSegments.isEmpty()) {
            return;
        }
        // Only links with a "doMock" segment are acted on; other links leave the activity showing
        // its layout without doing anything.
        if (pathSegments.contains("doMock")) {
            mockUrl = IntentUtils.getStringParam(intent, "mockUrl", "");
            mockHeader = IntentUtils.getStringParam(intent, "mockHeader", "");
            mockHeaders = IntentUtils.getStringParam(intent, "mockHeaders", "");
            mockApi = IntentUtils.getStringParam(intent, "mockApi", "");
            mockId = IntentUtils.getStringParam(intent, "mockId", "");
            preUrl = IntentUtils.getStringParam(intent, "preUrl", "");
            String mockIds = IntentUtils.getStringParam(intent, "mockIds", "");
            remoteUrl = IntentUtils.getStringParam(intent, "remoteUrl", "");
            remoteParams = IntentUtils.getStringParam(intent, "remoteParams", "");
            limitMtops = IntentUtils.getStringParam(intent, "limitMtops", "");
            String syncRequest = IntentUtils.getStringParam(intent, "openMtopRecord", "");
            MockConfig.setMockHeader(mockHeader);
            MockConfig.setMockApi(mockApi);
            MockConfig.setMockId(mockId);
            MockConfig.setRemoteUrl(remoteUrl);
            MockConfig.setMockHeaders(mockHeaders);
            MockConfig.setOpenMtopRecord(syncRequest);
            MockConfig.setMockUrl(mockUrl);
            MockConfig.setLimitMtops(limitMtops);
            // Recording is on only when the value is exactly "true"; it then resets the locally
            // recorded API set and asks the server to clear data stored for this mockUrl.
            if (StringUtils.isNotBlank(MockConfig.getOpenMtopRecord()) && "true".equals(MockConfig.getOpenMtopRecord())) {
                MockConfig.setRecordedApis(new HashSet<String>());
                MockHttpClient.get(CLEAR_MTOP_DATA_URL + "?" + ("url=" + URLEncoder.encode(mockUrl)));
            }
            // Sends preUrl synchronously on the calling thread with the user id appended using
            // "&", as in "p?x=1" becoming "p?x=1&userid=<id>". The field is restored afterwards,
            // so the later check still sees the value from the link.
            if (StringUtils.isNotBlank(preUrl)) {
                NetworkProxy proxy = new DegradableNetwork(getApplicationContext());
                String preUrlTemp = preUrl;
                preUrl = preUrl + "&userid=" + MockConfig.getUserId();
                RequestImpl request = new RequestImpl(preUrl);
                proxy.syncSend(request, null);
                preUrl = preUrlTemp;
            }

            if (StringUtils.isNotBlank(mockIds)) {
                MockHttpClient.loadMocks(mockIds);
            }
            // remoteParams must be a JSON array of objects with mockApi, params and paramFilter.
            // For remoteUrl "h/p" and params "a=1" the entry becomes "h/p?a=1", or is joined with
            // "&" when remoteUrl already has a "?". A later entry with the same mockApi replaces
            // an earlier one.
            if (StringUtils.isNotBlank(remoteUrl) && StringUtils.isNotBlank(remoteParams)) {
                Map<String, JSONObject> bodyMap = new HashMap<>();
                JSONArray array = JSON.parseArray(remoteParams);
                for (int p = 0; p < array.size(); p++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("mockApi", array.getJSONObject(p).getString("mockApi"));
                    if (remoteUrl.contains("?")) {
                        jsonObject.put("remoteUrl", remoteUrl + "&" + array.getJSONObject(p).getString("params"));
                    } else {
                        jsonObject.put("remoteUrl", remoteUrl + "?" + array.getJSONObject(p).getString("params"));
                    }
                    jsonObject.put("paramFilter", array.getJSONObject(p).getString("paramFilter"));
                    bodyMap.put(array.getJSONObject(p).getString("mockApi"), jsonObject);
                    // The same map is set on every pass, so MockConfig ends up holding all
                    // entries.
                    MockConfig.setRemoteMockMap(bodyMap);
                }
            }

            // After a preparatory request the thread waits one second before navigating, which
            // blocks the UI thread.
            if (StringUtils.isNotBlank(mockUrl)) {
                if (StringUtils.isNotBlank(preUrl)) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                messageView.setText("跳转中。。。");
                // This branch leaves the activity open, while an empty mockUrl shows the red error
                // and finishes it.
                Nav.from(this).toUri(mockUrl);
            } else {
                messageView.setText("mockUrl 不能为空");
                messageView.setTextColor(0xffff0000);
                finish();
            }
        }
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

    @Override
    public void onDestroy() {
        // Empties the shared checked-case collection before the activity is torn down.
        MockConfig.getCheckedCases().clear();
        super.onDestroy();
    }
}
