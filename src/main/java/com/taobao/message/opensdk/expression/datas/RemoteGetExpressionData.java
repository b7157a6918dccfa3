/*
 * Supplies expression tabs from a cached server config, or from the constructor config when
 * nothing is cached, and refreshes that cache from the network at most once per day. The listener
 * is first called synchronously with the cached or fallback tabs. If a request succeeds, the
 * listener is called a second time, later, with the fresh tabs.
 */
package com.taobao.message.opensdk.expression.datas;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.opensdk.expression.beans.ExpressionTab;
import com.taobao.message.opensdk.expression.mtop.RemoteExpressionRequest;
import com.taobao.message.opensdk.expression.utils.ExpressionManagerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteGetExpressionData implements IGetExpressionData {

    private String localConfig;

    public RemoteGetExpressionData(String localConfig) {
        this.localConfig = localConfig;
    }

    /**
     * Returns null for a null or empty string. Otherwise it returns a list that may be empty, or
     * that holds only the tabs read before a JSONException.
     */
    private List<ExpressionTab> parseConfig(String config){
        List<ExpressionTab> expressionTabs = new ArrayList<>();
        if (TextUtils.isEmpty(config)) {
            return null;
        }

        try {
            JSONArray jsonArray = new JSONObject(config).optJSONArray("result");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject iJsonObj = jsonArray.optJSONObject(i);
                    ExpressionTab expressionTab = JSON.parseObject(iJsonObj.toString(), ExpressionTab.class);
                    if (expressionTab != null) {
                        expressionTabs.add(expressionTab);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return expressionTabs;
    }

    /**
     * A non-empty cached server config wins; the constructor config is used only when nothing is
     * cached.
     */
    private List<ExpressionTab> parseLocalConfig(){
        String remoteConfig = ExpressionManagerUtil.getRemoteExpressionConfig();
        if (!TextUtils.isEmpty(remoteConfig)) {
            return parseConfig(remoteConfig);
        } else {
            return parseConfig(localConfig);
        }
    }

    /**
     * 请求表情数据
     * @param listener 数据回调
     */
    private void remoteGetExpressionDatas(final OnExpressionResult listener){
        // This first callback can receive null when both configs are empty.
        if (listener!=null){
            listener.onDataResult(parseLocalConfig());
        }
        // True only when the day saved after the last successful download equals today, so after
        // one success the rest of the day uses the cache. A failure leaves the saved day
        // unchanged, so every later call retries.
        if (ExpressionManagerUtil.isCurLocalConfigAvailable()){
            return ;
        }
        try {
            RemoteExpressionRequest request = new RemoteExpressionRequest();
            request.setAccessKey(Env.getMtopAccessKey());
            request.setAccessToken(Env.getMtopAccessToken());
            request.setAPI_NAME((String) ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("get_expression_list_api_key"));
            ConnectionAdapterManager.instance().getConnection(1).asyncRequest(request.toRequestMap(), new IResultListener() {

                @Override
                public void onResult(int i, Map<String, Object> map) {
                    // Anything other than status 200 with a non-empty responseData string is
                    // ignored, and the listener keeps only its first result.
                    if (200 == i) {
                        if (null != map) {
                            String config = (String)map.get("responseData");
                            if (!TextUtils.isEmpty(config)){
                                //请求到有效数据保存到本地
                                ExpressionManagerUtil.saveRemoteExpressionConfig(config);
                                ExpressionManagerUtil.saveRequestTime();
                                List<ExpressionTab> expressionTabs = parseConfig(config);
                                if (expressionTabs!=null){
                                    if (listener!=null){
                                        listener.onDataResult(expressionTabs);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void getExpressionDatas(OnExpressionResult listener) {
        remoteGetExpressionDatas(listener);
    }
}
