/*
 * Shows a searchable list of test-case suites for the current app key. onCreate builds the search
 * box and list in code, puts a fixed entry for cases already in effect first, and resolves the app
 * key. It then loads suites from the mock server on an AsyncTask and appends them to the same list
 * the MockAdapter wraps. Typing in the search box feeds the adapter's filter. resolveAppKey must
 * run before loadTestCases, because requestTestCaseSuites puts the key into the request URL.
 */
package com.tmall.wireless.disguiser.main;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fliggy.darts.FliggyDarts;
import com.ta.utdid2.device.UTDevice;
import com.taobao.login4android.api.Login;
import com.tmall.wireless.disguiser.main.bean.TestCase;

import dev.tools.disguiser.sdk.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

/**
 * 用例集选取列表页
 */

public class MockActivity extends Activity {

    /**
     * Read both as an intent extra and as a query parameter of the intent's data URI.
     */
    public static final String APP_KEY_EXTRA = "app_key";
    private static final String TEST_CASE_SUITE_URL =
        "https://mock-server.example/api/easymock/getTestCaseSuiteList?app_key=%s";
    private LinearLayout rootLayout;
    private ListView listView;
    private MockAdapter adapter;
    /**
     * The adapter wraps this same list, so server results added here appear after
     * notifyDataSetChanged.
     */
    private List<TestCase> testCases = new ArrayList<TestCase>();
    private SearchView searchView;
    private String appKey;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("EasyMock");
        // Keeps the soft keyboard hidden when the screen opens, even though the search view is
        // expanded.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootLayout = new LinearLayout(this);
        searchView = new SearchView(this);
        listView = new ListView(this);
        // 加入默认展示值为 已生效的用例
        TestCase testCase = new TestCase();
        testCase.setName("已生效的用例");
        testCase.setIsOpenCase(1);
        testCase.setId("-1");
        testCases.add(testCase);
        adapter = new MockAdapter(this, testCases);
        listView.setAdapter(adapter);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundResource(android.R.color.white);
        rootLayout.setFocusableInTouchMode(true);
        setContentView(rootLayout);
        // Expands the search view without letting it take focus on open; onResume makes it
        // focusable again.
        searchView.setIconified(false);
        searchView.setQueryHint("请输入用例集搜索");
        searchView.clearFocus();
        listView.setTextFilterEnabled(true);
        rootLayout.addView(searchView);
        rootLayout.addView(listView);
        // Order matters: the app key must be set before loadTestCases builds the request URL.
        resolveAppKey();
        setupEmptyView();
        loadTestCases();
        initDarts();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke re-filters the adapter. Returning false leaves the default
                // handling in place.
                adapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    private void setupEmptyView() {
        listView.setBackgroundColor(Color.parseColor("#eeeeee"));
        TextView emptyView = new TextView(this);
        emptyView.setText("暂无数据,请稍后重试");
        emptyView.setGravity(Gravity.CENTER);
        listView.setEmptyView(emptyView);
    }

    private void loadTestCases() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... params) {
                String data = requestTestCaseSuites();
                try {
                    JSONObject dataObject = JSON.parseObject(data);
                    // The reply must parse to an object with errCode 0. A parse failure, a missing
                    // errCode or the "[]" failure marker all end in the catch, so only the seed
                    // entry remains.
                    if (dataObject.getInteger("errCode") == 0) {
                        List<TestCase> testCases = JSON.parseArray(dataObject.getString("model"), TestCase.class);
                        if (testCases != null && testCases.size() > 0) {
                            MockActivity.this.testCases.addAll(testCases);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the main thread, where the adapter may be told that the shared list has
                // grown.
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Sets up the FliggyDarts singleton with app id, device id, app version and login user
     * details.
     */
    private void initDarts() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            FliggyDarts.getInstance(this).openVerify(true, "FliggyDarts");
            FliggyDarts.getInstance(this).setAppID("YOUR_APP_ID");
            FliggyDarts.getInstance(this).setUtDid(UTDevice.getUtdid(this));
            FliggyDarts.getInstance(this).setAppVersion(packageInfo.versionName);
            FliggyDarts.getInstance(this).setUserID(Login.getUserId());
            FliggyDarts.getInstance(this).setUserNick(Login.getNick());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // do nothing
        }

    }

    /**
     * Priority: the app key of the Mtop instance named INNER, then the app_key intent extra, then
     * the app_key query parameter of the data URI, then an empty string.
     */
    private void resolveAppKey() {
        if (getIntent() == null) {
            return;
        }
        String currentAppKey = Mtop.instance("INNER", null).i().e;
        if (!TextUtils.isEmpty(currentAppKey)) {
            appKey = currentAppKey;
        } else {
            appKey = getIntent().getStringExtra(APP_KEY_EXTRA);
            if (TextUtils.isEmpty(appKey) && getIntent().getData() != null) {
                appKey = getIntent().getData().getQueryParameter(APP_KEY_EXTRA);
            }
            if (TextUtils.isEmpty(appKey)) {
                // An empty string puts an empty app_key into the URL instead of the text "null".
                appKey = "";
            }
        }
    }

    /**
     * Joins the reply lines with no separators. An IOException leaves "[]", which loadTestCases
     * does not turn into any suites.
     */
    private String requestTestCaseSuites() {
        String str = "[]";
        HttpURLConnection testCase = null;
        BufferedReader reader = null;
        try {
            testCase = (HttpURLConnection)
                new URL(String.format(TEST_CASE_SUITE_URL, appKey)).openConnection();
            reader = new BufferedReader(new InputStreamReader(testCase.getInputStream()));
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
            if (testCase != null) {
                testCase.disconnect();
            }
        }
        return str;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.disguiser_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the search view focusable again after start-up, so the user can tap into it and
        // type.
        searchView.setFocusable(true);
        searchView.setFocusableInTouchMode(true);
    }
}
