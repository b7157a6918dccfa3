/*
 * Turns the JSON config string given at construction into ExpressionTab objects and hands them to
 * the listener on the calling thread. It reads the "result" array, converts each element with
 * fastjson, and skips any element that converts to null.
 */
package com.taobao.message.opensdk.expression.datas;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.opensdk.expression.beans.ExpressionTab;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalGetExpressionData implements IGetExpressionData {

    private String localConfig;

    public LocalGetExpressionData(String localConfig) {
        this.localConfig = localConfig;
    }

    /**
     * A non-null listener gets exactly one call with a non-null list. When the config is empty
     * that list is empty. Otherwise the call comes from the finally block, so a JSONException
     * yields the tabs parsed before it, or none if the outer object fails to parse.
     */
    private void parseLocalConfig(OnExpressionResult listener){
        List<ExpressionTab> expressionTabs = new ArrayList<>();
        if (TextUtils.isEmpty(localConfig)) {
            if (listener!=null){
                listener.onDataResult(expressionTabs);
            }
            return ;
        }

        try {
            JSONArray jsonArray = new JSONObject(localConfig).optJSONArray("result");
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
        }finally {
            if (listener!=null){
                listener.onDataResult(expressionTabs);
            }
        }
    }

    @Override
    public void getExpressionDatas(OnExpressionResult listener) {
        parseLocalConfig(listener);
    }
}
