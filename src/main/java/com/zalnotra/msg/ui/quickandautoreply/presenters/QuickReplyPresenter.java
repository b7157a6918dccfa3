/*
 * Manages the quick-reply list on the server and keeps a view in step with it. Loading goes
 * through QuickReplyDataManager, while deletion and saving send their own requests with an API
 * name taken from configuration or a default. A successful save reloads the list. A successful
 * delete, or a load of fewer than 20 replies, re-enables adding, so the view's add control follows
 * the list size. Network callbacks use the view set by setView.
 */
package com.zalnotra.msg.ui.quickandautoreply.presenters;

import android.text.TextUtils;

import com.zalnotra.msg.ui.quickandautoreply.QuickReplyDataManager;
import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickReplyPresenter implements IQuickReply.IQuickReplyPresenter {
    public IQuickReply.IQuickReplyView view;
    @Override
    public void remoteDeleteQuickReply(String id) {
        Map<String,Object> map = new HashMap<>();
        // Unlike AutoReplyPresenter, this request sends no seller id and carries only the reply
        // id.
        String apiName = (String)ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("chatting_quick_reply_delete_api_key");
        if(TextUtils.isEmpty(apiName)){
            apiName = "mtop.global.im.app.seller.quickreply.del";
        }
        map.put("apiName",apiName);
        map.put("apiVersion", "1.0");
        map.put("needEcode",true);
        map.put("needSession",true);
        JSONObject object = new JSONObject();
        try {
            // If putting the id fails, the exception is printed and an empty JSON object is still
            // sent.
            object.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("requestData",object.toString());
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(map, new IResultListener() {
            @Override
            public void onResult(int i, Map<String, Object> map) {
                List<SellerQuickReplyInfo> sellerQuickReplyInfos = new ArrayList<>();
                // On 200 the view removes the reply by id itself instead of reloading the list.
                // Because the list just shrank, adding is allowed again. Other statuses produce no
                // callback.
                if(HttpURLConnection.HTTP_OK == i){
                    view.onDeleteSuccess(id);
                    view.onAddMessageEnable(true);
                }
            }
        });
    }

    @Override
    public void remoteGetQuickReplyList() {
        QuickReplyDataManager.getInstance().fetchReplies(new QuickReplyDataManager.OnCallBackListner() {
            @Override
            public void onDataBack(List<SellerQuickReplyInfo> data) {
                // The view may not be set when the data arrives, and in that case the callback
                // returns without updating anything.
                if(null == view){
                    return;
                }
                if(null == data || data.isEmpty()){
                    view.showEmptyView(true);
                    view.onAddMessageEnable(true);
                }else {
                    view.showQuickList(data);
                    // 20 replies is the cap: a list of 20 disables adding, while a list of 19
                    // keeps it enabled.
                    if(data.size() >= 20){
                        view.onAddMessageEnable(false);
                    }else {
                        view.onAddMessageEnable(true);
                    }
                    view.showEmptyView(false);
                }
            }
        },false);
    }

    @Override
    public void remoteSaveQuickReply(List<String> list) {
        Map<String,Object> map = new HashMap<>();
        String apiName = (String)ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("chatting_quick_reply_save_api_key");
        if(TextUtils.isEmpty(apiName)){
            apiName = "mtop.global.im.app.seller.quickreply.save";
        }
        map.put("apiName",apiName);
        map.put("apiVersion", "1.0");
        map.put("needEcode",true);
        map.put("needSession",true);
        JSONObject object = new JSONObject();
        try {
            // A null list sends an empty array.
            JSONArray array = new JSONArray();
            if(null != list) {
                for (int i = 0; i < list.size(); i++) {
                    array.put(list.get(i));
                }
            }
            object.put("groupId",0);
            // The array is stored as its JSON text, so values is a string. For example, replies a
            // and b become values "[\"a\",\"b\"]".
            object.put("values",array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("requestData",object.toString());
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(map, new IResultListener() {
            @Override
            public void onResult(int i, Map<String, Object> map) {

                List<SellerQuickReplyInfo> sellerQuickReplyInfos = new ArrayList<>();
                // On 200 the whole list is fetched again, which also updates the empty view and
                // the add limit for the new count. Failures are not reported to the view.
                if(HttpURLConnection.HTTP_OK == i){
                    // reload the list
                    remoteGetQuickReplyList();
                }
            }
        });
    }


    @Override
    public void setView(IQuickReply.IQuickReplyView view) {
        this.view = view;
    }
}
