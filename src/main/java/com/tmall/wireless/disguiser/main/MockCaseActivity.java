/*
 * Lets the user choose which mock configurations and fuzz switches apply to network requests, and
 * stores those choices in shared preferences. On creation it registers a MockInterceptor if none
 * is present, restores the saved JSON and selected ids, and then acts on the launching intent. An
 * "id" extra fetches a test case's configuration list over HTTP in ConfigFetchTask, "-1" rebuilds
 * rows from saved selections, and a URI with a "disguiser" path segment carries command
 * parameters. The loaders, MockConfigurationAdapter's checkboxes and onStop all share configs, the
 * two id sets and globalFuzz, and onStop writes everything back.
 */
package com.tmall.wireless.disguiser.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import anet.channel.util.StringUtils;

import anetwork.channel.interceptor.InterceptorManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import disguiser.mock.sdk.core.R;
import disguiser.mock.sdk.core.util.IntentUtils;
import disguiser.mock.sdk.core.config.MockSettings;
import disguiser.mock.sdk.core.interceptor.MockInterceptor;
import disguiser.mock.sdk.core.util.ApiUtil;
import disguiser.mock.sdk.core.util.ContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MockCaseActivity extends Activity {

    private static final String TAG = MockCaseActivity.class.getSimpleName();
    /**
     * In this adapter, row 0 is the global fuzz switch and the configuration rows follow it.
     */
    private MockConfigurationAdapter configAdapter = new MockConfigurationAdapter();
    private ProgressDialog progressDialog;
    /**
     * The one list the adapter reads. Every loader clears and refills it in place, and never
     * assigns a new list.
     */
    private final List<MockConfig> configs = new ArrayList<MockConfig>();
    private boolean globalFuzz = false;
    /**
     * The last raw server response. parseConfigJson parses it, and onStop saves it so the next
     * launch can rebuild the list.
     */
    private String configJson;
    //为1的时候，加载后finish Activity
    private int finishAfterLoad=0;
    /**
     * Ids ticked for mocking and for fuzzing. They are restored from preferences and changed by
     * URI commands. They only seed the selected and fuzzEnabled flags when configs are built;
     * later checkbox clicks change the MockConfig objects, not these sets.
     */
    private final Set<String> mockSelectedIds = new HashSet<String>();
    private final Set<String> fuzzSelectedIds = new HashSet<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dg_disguiser_test);
        ListView listView = (ListView) findViewById(R.id.mock_configuration_list);
        listView.setEmptyView((TextView) findViewById(R.id.mock_configuration_empty_view));
        listView.setAdapter(configAdapter);

        int size = InterceptorManager.getSize();
        boolean found = false;
        // The match is on the exact class, so a subclass of MockInterceptor would not count as
        // already registered.
        for (int i = 0; i < size; i++) {
            if (InterceptorManager.getInterceptor(i).getClass() == MockInterceptor.class) {
                found = true;
                break;
            }
        }
        if (!found) {
            // The interceptor is given the application context from ContextHolder rather than this
            // activity.
            InterceptorManager.addInterceptor(new MockInterceptor(ContextHolder.get().getApplicationContext()));
        }
        // Order matters here: loadFromIntent relies on mockSelectedIds and fuzzSelectedIds, which
        // loadPreferences fills.
        loadPreferences();
        loadFromIntent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dg_disguiser_test_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // loadFromIntent reads getIntent(), so the new intent must be stored before it runs.
        setIntent(intent);
        loadFromIntent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_clear_configuration) {
            // Clears the list and the saved JSON. editor.clear() then removes every key in the
            // preference file, selected ids included, so the next launch starts empty.
            configs.clear();
            configJson = "";
            configAdapter.notifyDataSetChanged();
            SharedPreferences sharedPreferences = getApplication()
                    .getSharedPreferences("com.tmall.wireless_disguiser_preference", 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("key_disguiser_test_open",false).apply();
            editor.clear().apply();
        } else if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves state whenever the activity stops.
        SharedPreferences sharedPreferences = getApplication()
                .getSharedPreferences("com.tmall.wireless_disguiser_preference", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        SharedPreferences preferences = getApplication()
                .getSharedPreferences("com.tmall.wireless_disguiser_preference", 0);
        editor.putBoolean("key_global_fuzz", globalFuzz);
        // The mock id and API-key sets start from what is already saved. Ids missing from the
        // current list therefore survive, and an id is dropped only when its row is shown here
        // unticked.
        Set<String> maintainTestCase = new HashSet<String>(preferences
                .getStringSet("key_mock_configurations_selected_id", new HashSet<String>()));
        Set<String> openTestCase = new HashSet<String>(preferences
                .getStringSet("key_disguiser_test_open", new HashSet<String>()));
        // The two fuzz sets are rebuilt from scratch, unlike the mock sets. openFuzzCase holds
        // config ids and maintainFuzzCase holds API keys.
        Set<String> openFuzzCase = new HashSet<String>();
        Set<String> maintainFuzzCase = new HashSet<String>();

        for (MockConfig config : configs) {
            // Rows without an api, such as those rebuilt from saved ids in loadFromIntent, are
            // skipped, so their state is not written.
            if (!TextUtils.isEmpty(config.api)) {
                if (config.selected) {
                    // Each selected config's JSON is stored under its own id. The "-1" path reads
                    // it back later to recover the comment.
                    editor.putString(config.configId, config.json);
                    maintainTestCase.add(config.configId);
                    // The open set is keyed by ApiUtil.getApiKey of the api, not by the config id.
                    openTestCase.add(ApiUtil.getApiKey(config.api));

                } else {
                    // Only ids that were previously saved as selected are removed, and their API
                    // key is removed along with them.
                    if (maintainTestCase.contains(config.configId)) {
                        maintainTestCase.remove(config.configId);
                        openTestCase.remove(ApiUtil.getApiKey(config.api));
                    }
                }

                if (config.fuzzEnabled) {
                    openFuzzCase.add(config.configId);
                    maintainFuzzCase.add(ApiUtil.getApiKey(config.api));
                }
            }
        }
        // API keys go under the "open" keys and config ids go under the "selected_id" keys.
        editor.putStringSet("key_disguiser_test_open", openTestCase);
        editor.putStringSet("key_disguiser_fuzz_open", maintainFuzzCase);
        editor.putStringSet("key_mock_configurations_selected_id", maintainTestCase);
        editor.putStringSet("key_fuzz_configurations_selected_id", openFuzzCase);
        // configJson is saved as it is, so after a clear the empty string is stored too.
        editor.putString("key_mock_configurations", configJson);
        editor.apply();
    }

    private void loadPreferences() {
        SharedPreferences sharedPreferences = getApplication()
                .getSharedPreferences("com.tmall.wireless_disguiser_preference", 0);
        globalFuzz = sharedPreferences.getBoolean("key_global_fuzz", false);
        configJson = sharedPreferences.getString("key_mock_configurations", "");
        // The null default tells a missing key apart from an empty one, and in that case nothing
        // is added.
        Set<String> mockids = sharedPreferences.getStringSet("key_mock_configurations_selected_id", null);
        if (null != mockids) {
            mockSelectedIds.addAll(mockids);
        }
        Set<String> fuzzids = sharedPreferences.getStringSet("key_fuzz_configurations_selected_id", null);
        if (null != fuzzids) {
            fuzzSelectedIds.addAll(fuzzids);
        }
        // Runs with the just-restored configJson, so the last fetched configurations appear before
        // the intent is handled.
        parseConfigJson();
    }

    private void loadFromIntent() {
        if(null==getIntent()) return;
        Intent intent=getIntent();
        String testCaseId=intent.getStringExtra("id");
        // For an id such as "42", the id is remembered in MockSettings and that case's list is
        // requested. The method then returns without looking at the data URI, and the result
        // arrives later in ConfigFetchTask.onPostExecute.
        if(!TextUtils.isEmpty(testCaseId)&&!testCaseId.equals("-1")) {
            MockSettings.setTestCaseId(testCaseId);
            fetchConfigs("https://testcase.example/api/easymock/getTestCaseListById?id="+Uri.encode(testCaseId));
            return;
        }else if(null!=testCaseId&&testCaseId.equals("-1")){
            SharedPreferences sharedPreferences = getApplication().getSharedPreferences("com.tmall.wireless_disguiser_preference", 0);
            Set<String> maintainTest = sharedPreferences.getStringSet("key_mock_configurations_selected_id", null);
            configs.clear();
            if (null != maintainTest && maintainTest.size() > 0) {
                for (String maintainId : maintainTest) {
                    MockConfig maintainMockConfig = new MockConfig();
                    maintainMockConfig.configId = maintainId;
                    maintainMockConfig.comment = maintainId;
                    String json = sharedPreferences.getString(maintainId, null);
                    if (StringUtils.isNotBlank(json)) {
                        maintainMockConfig.comment = JSON.parseObject(json).getString("comment");
                    }

                    if(mockSelectedIds.contains(maintainMockConfig.configId)){
                        maintainMockConfig.selected=true;
                    }
                    if(fuzzSelectedIds.contains(maintainMockConfig.configId)){
                        maintainMockConfig.fuzzEnabled=true;
                    }
                    configs.add(maintainMockConfig);
                }
            }
        }

        // Refreshes the list on the "-1" path, and also when there is no id extra.
        configAdapter.notifyDataSetChanged();

        Uri uri = intent.getData();
        if(null!=uri) {
            List<String> segments = uri.getPathSegments();
            // A URI with no path segments ends the handling here.
            if (null == segments || segments.isEmpty()) return;
            if (segments.contains("disguiser")) {
                String countCase = IntentUtils.getParam(intent, "testCase", "");
                if(TextUtils.isEmpty(countCase)){
                    // If testCase is empty, the case id kept in MockSettings from an earlier load
                    // is used instead.
                    countCase = MockSettings.getTestCaseId();
                }
                String enablecase = IntentUtils.getParam(intent, "enableMockConfigId", "");
                String disablecase =  IntentUtils.getParam(intent, "disableMockConfigId", "");
                String clearcase =   IntentUtils.getParam(intent, "clearConfig", "");
                String fuzzcase =   IntentUtils.getParam(intent, "startFuzz", "");
                String unfuzzcase =   IntentUtils.getParam(intent, "stopFuzz", "");
                String matchcase =  IntentUtils.getParam(intent, "startGlobalFuzz", "");
                String unmatchcase =   IntentUtils.getParam(intent, "stopGlobalFuzz", "");
                String miv =   IntentUtils.getParam(intent, "startUpdate", "");
                String ldiv =   IntentUtils.getParam(intent, "stopUpdate", "");
                String qdiv =   IntentUtils.getParam(intent, "stopUpload", "");
                // The finshActivity parameter must parse as an int after trimming. It defaults to
                // "0".
                finishAfterLoad= Integer.parseInt(  IntentUtils.getParam(intent, "finshActivity", "0").trim());
                // Does the same wipe as the clear menu action, but the parameters below are still
                // processed afterwards.
                if(!TextUtils.isEmpty(clearcase)) {
                    configs.clear();
                    configJson = "";
                    configAdapter.notifyDataSetChanged();
                    SharedPreferences sharedPreferences = getApplication().getSharedPreferences("com.tmall.wireless_disguiser_preference", 0);
                    SharedPreferences.Editor edit =   sharedPreferences.edit();
                    edit.putBoolean("key_disguiser_test_open",false).apply();
                    edit.clear().apply();
                    showToast(this,"Mock配置已清空",500);
                    if(1 ==finishAfterLoad) {
                        finish();
                    }
                }
                if(!TextUtils.isEmpty(enablecase)) {
                    // Ids are split on commas and not trimmed. For example, "3,7" adds "3" and
                    // "7".
                    List<String> list = Arrays.asList(enablecase.split(","));
                    mockSelectedIds.addAll(list);
                }
                if(!TextUtils.isEmpty(disablecase)) {
                    List<String> list = Arrays.asList(disablecase.split(","));
                    for (String mockId : list) {
                        mockSelectedIds.remove(mockId);
                    }
                }
                if(!TextUtils.isEmpty(fuzzcase)){
                    List<String> list = Arrays.asList(fuzzcase.split(","));
                    fuzzSelectedIds.addAll(list);
                }
                if(!TextUtils.isEmpty(unfuzzcase)){
                    List<String> list = Arrays.asList(unfuzzcase.split(","));
                    for (String mockId : list) {
                        fuzzSelectedIds.remove(mockId);
                    }

                }
                // When both startGlobalFuzz and stopGlobalFuzz are given, stop wins because it is
                // checked second. The same holds for startUpdate and stopUpdate.
                if(!TextUtils.isEmpty(matchcase)) {
                    globalFuzz=true;
                }
                if(!TextUtils.isEmpty(unmatchcase)) {
                    globalFuzz=false;
                }
                if(!TextUtils.isEmpty(miv)) {
                    MockSettings.setUpdateEnabled(true);
                }
                if(!TextUtils.isEmpty(ldiv)) {
                    MockSettings.setUpdateEnabled(false);
                }
                // stopUpload turns updates off through the same setter as stopUpdate.
                if(!TextUtils.isEmpty(qdiv)) {
                    MockSettings.setUpdateEnabled(false);
                }
                // An empty test case only refreshes the list, and "-1" rebuilds rows from saved
                // selections. Either way, the id sets already carry this URI's enable and disable
                // changes. Any other value starts a fetch for that case.
                if(TextUtils.isEmpty(countCase)||countCase.equals("-1")) {
                    if(countCase.equals("-1")){
                        SharedPreferences sharedPreferences = getApplication().getSharedPreferences("com.tmall.wireless_disguiser_preference", 0);
                        Set<String> maintainTest = sharedPreferences.getStringSet("key_mock_configurations_selected_id", null);
                        configs.clear();
                        if (null != maintainTest && maintainTest.size() > 0) {
                            for (String maintainId : maintainTest) {
                                MockConfig maintainMockConfig = new MockConfig();
                                maintainMockConfig.configId = maintainId;
                                maintainMockConfig.comment = maintainId;
                                String json = sharedPreferences.getString(maintainId, null);
                                if (StringUtils.isNotBlank(json)) {
                                    maintainMockConfig.comment = JSON.parseObject(json).getString("comment");
                                }
                                if(mockSelectedIds.contains(maintainMockConfig.configId)){
                                    maintainMockConfig.selected=true;
                                }
                                if(fuzzSelectedIds.contains(maintainMockConfig.configId)){
                                    maintainMockConfig.fuzzEnabled=true;
                                }
                                configs.add(maintainMockConfig);
                            }
                        }
                    }
                    configAdapter.notifyDataSetChanged();
                    return;
                }else{
                    MockSettings.setTestCaseId(countCase);
                    fetchConfigs("https://testcase.example/api/easymock/getTestCaseListById?id="+Uri.encode(countCase));
                    return;
                }
            }
        }
    }

    /**
     * Expects an object with errCode 0 and a model array whose entries have id, api and comment.
     * Text that cannot be parsed, or any other errCode, leaves configs untouched, but the list is
     * still refreshed and may still finish.
     */
    private void parseConfigJson() {
        if (TextUtils.isEmpty(configJson)) {
            return;
        }

        JSONObject obj = null;
        try {
            obj = JSON.parseObject(configJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != obj && obj.getInteger("errCode") == 0) {
            configs.clear();
            JSONArray modelArray = obj.getJSONArray("model");
            for (int i = 0; i < modelArray.size(); i++) {
                MockConfig config = new MockConfig();
                JSONObject mock = modelArray.getJSONObject(i);
                // The whole entry is kept as text so that onStop can store it under the config id.
                config.json = mock.toJSONString();
                config.configId = mock.getString("id");
                config.api = mock.getString("api");
                config.comment = mock.getString("comment");

                // The flags come from the id sets, so a refetch keeps earlier choices for ids that
                // still appear.
                if (mockSelectedIds.contains(config.configId)) {
                    config.selected = true;
                }
                if (fuzzSelectedIds.contains(config.configId)) {
                    config.fuzzEnabled = true;
                }
                configs.add(config);
            }
        }
        configAdapter.notifyDataSetChanged();
        // This runs after each parse, including the one from loadPreferences, and after a response
        // that could not be parsed.
        if(1 ==finishAfterLoad) {
            finish();
        }
    }

    private String blankValue(String str) {
        return "";
    }

    /**
     * Runs the request on an AsyncTask, and the result returns on the UI thread through
     * onPostExecute.
     */
    private void fetchConfigs(String url) {
        if (!TextUtils.isEmpty(url)) {
            new ConfigFetchTask().execute(url);
        }
    }

    private void showProgressDialog() {
        // If a dialog is already showing it is kept, so overlapping fetches show only one dialog.
        if (null != progressDialog && progressDialog.isShowing()) {
            return;
        }

        // The dialog is not cancelable, so it stays up until onPostExecute or onDestroy dismisses
        // it.
        progressDialog = ProgressDialog.show(this, "", "正在更新Mock配置", false);
        progressDialog.setCancelable(false);
    }

    private void dismissProgressDialog() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows a long toast and cancels it after the given number of milliseconds, which is 500 at
     * each call here, so it disappears sooner. The Handler binds to the calling thread's looper,
     * so the caller needs one, such as the main thread.
     */
    public static void showToast(Context context, String msg,int time){
        Toast toast=Toast.makeText(context,msg,Toast.LENGTH_LONG);
        toast.show();
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, time);
    }

    public class ConfigFetchTask extends AsyncTask<String, Void, String> {

        private ConfigFetchTask() {
        }

        @Override
        public void onPreExecute() {
            showProgressDialog();
        }

        @Override
        public String doInBackground(String... strings) {
            // Only the first argument is used as the URL.
            String url = strings[0];
            // 处理get请求
            HttpURLConnection connection = null;
            try {
                URL request = new URL(url);
                connection = (HttpURLConnection) request.openConnection();
                connection.setRequestMethod("GET");
                // Only the connect timeout is set, at 5 seconds.
                connection.setConnectTimeout(5000);

                int responseCode = connection.getResponseCode();
                // A status other than 200, or any exception, leads to null. onPostExecute then
                // leaves the configurations as they were.
                if (responseCode == 200) {
                    InputStream inputStream = connection.getInputStream();
                    try {
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        // Reads the stream in 1024-byte chunks until read returns -1. toString
                        // decodes the bytes with the platform default charset.
                        byte[] buffer = new byte[1024]; // 这里设定读取的字节数量。
                        int len;
                        while ((len = inputStream.read(buffer)) != -1){
                            outputStream.write(buffer,0,len);
                        }
                        String json=outputStream.toString();
                        outputStream.close();
                        return json;
                    } finally {
                        inputStream.close();
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != connection) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // The update toast is shown whether or not the fetch returned anything.
            dismissProgressDialog();
            MockCaseActivity.showToast(MockCaseActivity.this,"Mock配置已更新",500);
            if (!TextUtils.isEmpty(result)) {
                // A non-empty body replaces configJson and is parsed at once. onStop saves it
                // later.
                configJson = result;
                parseConfigJson();
            }
        }
    }

    /**
     * Shows configs with one extra row at position 0 for the global fuzz switch, so position i
     * maps to configs.get(i - 1).
     */
    public class MockConfigurationAdapter extends BaseAdapter {

        private MockConfigurationAdapter() {
        }

        @Override
        public int getCount() {
            // For example, 3 configs give 4 rows.
            return configs.size() + 1;
        }

        @Override
        public MockConfig getItem(int i) {
            return (i == 0) ? null : configs.get(i - 1);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            ConfigViewHolder holder = null;
            if (null != view) {
                holder = (ConfigViewHolder) view.getTag();
            } else {
                // Views are inflated once and then reused. The listeners are attached only at that
                // point, so they read the current row's MockConfig from the checkbox tag instead
                // of capturing it.
                view = getLayoutInflater().inflate(R.layout.dg_disguiser_test_item, null);

                holder = new ConfigViewHolder();
                holder.commentText = (TextView) view.findViewById(R.id.mock_configuration_comment_text);
                holder.checkBox = (CheckBox) view.findViewById(R.id.mock_configuration_checkbox);
                holder.fuzzCheckBox = (CheckBox) view.findViewById(R.id.mock_configuration_fuzz_checkbox);
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MockConfig config = (MockConfig) v.getTag();
                        // Flips the flag on the shared MockConfig, which onStop reads when saving.
                        config.selected = !config.selected;
                        notifyDataSetChanged();
                    }
                });

                holder.fuzzCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        // A null tag marks the global fuzz row, where the click toggles globalFuzz
                        // instead of a config.
                        if (null == tag) {
                            globalFuzz = !globalFuzz;
                        } else if (tag instanceof MockConfig) {
                            MockConfig config = (MockConfig) tag;
                            config.fuzzEnabled = !config.fuzzEnabled;
                        }
                        notifyDataSetChanged();
                    }
                });
                view.setTag(holder);
            }

            MockConfig config = getItem(i);
            // A null config means row 0, the global fuzz switch.
            if (null == config) {
                holder.commentText.setText("Global Fuzz");
                holder.checkBox.setVisibility(View.GONE);
                holder.fuzzCheckBox.setEnabled(true);
                holder.fuzzCheckBox.setChecked(globalFuzz);
            } else {
                holder.commentText.setText(config.comment);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.fuzzCheckBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(config.selected);
                holder.fuzzCheckBox.setChecked(config.fuzzEnabled);
            }
            // Tags are set on every bind, so a reused view's checkboxes act on the row it now
            // shows. Row 0 gets null.
            holder.checkBox.setTag(config);
            holder.fuzzCheckBox.setTag(config);

            return view;
        }
    }

    public static class ConfigViewHolder {
        public TextView commentText;
        public CheckBox checkBox;
        public CheckBox fuzzCheckBox;
    }

    /**
     * One configuration row. Entries parsed from a server response fill id, api, comment and json.
     * Rows rebuilt from saved ids fill only configId, comment and the flags.
     */
    public static class MockConfig {
        public String configId;
        public String api;
        public String comment;
        public String json;
        public boolean selected = false;
        public boolean fuzzEnabled = false;
        public String extra;
    }

}
