/*
 * Wraps the two mtop calls used for transferring chat sessions. queryGroupUserStatus parses the
 * returned result array into Agent objects, replaces the static agents list with them, and then
 * forwards the raw response to the caller's listener. transfer sends the target user id, the
 * sessions map and an optional reason, passing the listener straight through.
 */
package com.global.seller.center.business.message.component.sessiontransfer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.message.component.sessiontransfer.bean.Agent;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionTransferRepository implements ISessionTransferRepository {

    /**
     * Static, so every instance and getAgents share one list; the copy-on-write list can be read
     * while a response replaces its contents.
     */
    public static final List<Agent> agents = new CopyOnWriteArrayList<>();

    public static List getAgents() {
        return agents;
    }

    @Override
    public List<Agent> getAgentList() {
        return agents;
    }

    @Override
    public void queryGroupUserStatus(long userId, AbsMtopListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("buyerId", userId);
        NetUtil.postStringMaybeCached(
                "mtop.global.im.web.seller.groupuserstatus.query",
                new JSONObject(params).toJSONString(),
                false,
                new AbsMtopListener() {
                    @Override
                    public void onResponseSuccess(String apiKey, String apiVersion, org.json.JSONObject mtopResult) {
                        try {
                            // The org.json result is re-parsed as fastjson through its string form
                            // so result can be read as a typed Agent list.
                            com.alibaba.fastjson.JSONObject backendJSONObject = JSON.parseObject(mtopResult.toString());
                            JSONArray result = backendJSONObject.getJSONArray("result");
                            List<Agent> backendList = JSON.parseArray(result.toJSONString(), Agent.class);
                            // Clearing happens only after parsing succeeded, so a missing or
                            // malformed result leaves the earlier agents in place.
                            getAgents().clear();
                            getAgents().addAll(backendList);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The listener gets success even when parsing failed, so callers cannot
                        // rely on the agents list having changed.
                        if (listener != null) {
                            listener.onResponseSuccess(apiKey, apiVersion, mtopResult);
                        }
                    }

                    @Override
                    public void onResponseError(String apiKey, String apiVersion, org.json.JSONObject mtopResult) {
                        if (listener != null) {
                            listener.onResponseError(apiKey, apiVersion, mtopResult);
                        }
                    }
                }
        );
    }

    @Override
    public void transfer(String userId, Map<String, Object> sessions, AbsMtopListener listener) {
        transfer(userId, sessions, null, listener);
    }

    @Override
    public void transfer(String userId, Map<String, Object> sessions, String text, AbsMtopListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("bUserId", userId);
        // The sessions map is serialized to a JSON string and nested as a string value, so it ends
        // up encoded twice in the request body.
        params.put("sessionIds", new JSONObject(sessions).toJSONString());
        // The reason field is sent only for non-empty text; the three-argument overload passes
        // null and so omits it.
        if (!TextUtils.isEmpty(text)) {
            params.put("reason", text);
        }
        NetUtil.postStringMaybeCached(
                "mtop.lazada.im.seller.batch.assignsession",
                new JSONObject(params).toJSONString(),
                false,
                listener
        );
    }
}
