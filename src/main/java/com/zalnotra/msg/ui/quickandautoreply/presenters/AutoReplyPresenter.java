/*
 * Loads and saves the seller's auto-reply settings through asynchronous network requests and
 * reports the results to a view. Both calls read the seller id from the login adapter and stop
 * silently if it is empty. Each resolves the API name from the configured remote APIs, with a
 * built-in fallback, and builds the same request map of name, version, flags and a JSON
 * requestData string. Responses arrive on IResultListener callbacks that call the view directly,
 * so setView must be called before either request.
 */
package com.zalnotra.msg.ui.quickandautoreply.presenters;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalnotra.msg.ui.quickandautoreply.beans.AutoReplyInfo;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoReplyPresenter implements IAutoReply.IAutoReplyPresenter {

    public IAutoReply.IAutoReplyView view;

    @Override
    public void remoteGetAutoReply() {
        try {
            // Any exception while building or sending the request is swallowed by the outer catch,
            // so a failure here produces no view callback.
            String sessionId = ConfigManager.getInstance().getLoginAdapter().getSellerId("");
            if(TextUtils.isEmpty(sessionId)){
                return;
            }

            Map<String,Object> map = new HashMap<>();
            // Configuration can override the API name, and an empty or missing entry falls back to
            // the default below.
            String apiName = (String)ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("chatting_auto_reply_get_api_key");
            if(TextUtils.isEmpty(apiName)){
                apiName = "mtop.global.im.app.seller.autoreply.get";
            }
            map.put("apiName",apiName);
            map.put("apiVersion", "1.0");
            map.put("needEcode",true);
            map.put("needSession",true);
            JSONObject obj = new JSONObject();
            obj.put("groupId", 0);
            obj.put("sellerId", sessionId);
            // requestData is sent as JSON text, not as a nested map.
            map.put("requestData",obj.toString());
            ConnectionAdapterManager.instance().getConnection(1).asyncRequest(map, new IResultListener() {
                @Override
                public void onResult(int i, Map<String, Object> map) {
                    // Only a 200 status with a non-empty map is read; anything else is ignored and
                    // the view is not told.
                    if(HttpURLConnection.HTTP_OK == i && null != map ){
                        if(!map.isEmpty()) {
                            String content = (String) map.get("responseData");
                            if(!TextUtils.isEmpty(content)){
                                try {
                                    JSONObject obj = new JSONObject(content);
                                    // The settings sit under the "result" key, and fastjson maps
                                    // that JSON onto AutoReplyInfo. A missing result ends the
                                    // callback without a refresh.
                                    JSONObject res = obj.optJSONObject("result");
                                    if(null == res){
                                        return;
                                    }
                                    AutoReplyInfo autoReplyInfo = JSON.parseObject(res.toString(),AutoReplyInfo.class);
                                    if(null != autoReplyInfo){
                                        view.refreshView(autoReplyInfo);
                                    }
                                } catch (JSONException e) {
                                    // Unparseable JSON is only printed, and the view is not
                                    // updated.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        }catch (Exception e){

        }
    }



    @Override
    public void remoteSaveAutoReply(AutoReplyInfo autoReplyInfo) {
        try {
            String sessionId = ConfigManager.getInstance().getLoginAdapter().getSellerId("");
            if(TextUtils.isEmpty(sessionId)){
                return;
            }

            Map<String,Object> map = new HashMap<>();
            String apiName = (String)ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("chatting_auto_reply_save_api_key");
            if(TextUtils.isEmpty(apiName)){
                apiName = "mtop.global.im.app.seller.autoreply.save";
            }
            map.put("apiName",apiName);
            map.put("apiVersion", "1.0");
            map.put("needEcode",true);
            map.put("needSession",true);
            JSONObject obj = new JSONObject();
            obj.put("groupId", 0);
            obj.put("sellerId", sessionId);
            // The settings are serialized to a JSON string and stored as a string value, so the
            // server receives them as text nested inside requestData.
            obj.put("jsonValue" , JSON.toJSONString(autoReplyInfo));
            map.put("requestData", obj.toString());
            ConnectionAdapterManager.instance().getConnection(1).asyncRequest(map, new IResultListener() {
                @Override
                public void onResult(int i, Map<String, Object> map) {
                    // Only the status code decides success; the response map is not checked.
                    if(HttpURLConnection.HTTP_OK == i){
                        view.onSaveSuccess();
                    }else {
                        view.onSaveFail();
                    }
                }
            });
        }catch (Exception e){

        }
    }

    @Override
    public void setView(IAutoReply.IAutoReplyView view) {
        this.view = view;
    }
}
