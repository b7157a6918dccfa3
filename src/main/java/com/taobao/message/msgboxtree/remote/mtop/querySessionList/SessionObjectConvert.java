/*
 * Turns the JSON body of a session list response into SessionListData: paging fields, one
 * SessionModel per session object, and the sync items that say where to resume. Nested objects are
 * flattened into string maps by toMap, and several SessionModel fields are then read back from
 * those maps. Sync items come from the single top-level syncData object or, when that object is
 * absent, from one item per session.
 */
package com.taobao.message.msgboxtree.remote.mtop.querySessionList;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.network.JsonObjectConvert;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.msgboxtree.remote.SyncItem;
import com.taobao.message.orm_common.model.SessionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 转化获取会话列表的结果
 */
public class SessionObjectConvert implements JsonObjectConvert<SessionListData> {

    /**
     * Returns null for a null object. Otherwise each value is stored as String.valueOf of its raw
     * value, so nested objects become JSON text, numbers become decimal text and JSON null becomes
     * the string "null".
     */
    private Map<String, String> toMap(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        if (keys == null) {
            return map;
        }
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, String.valueOf(jsonObject.opt(key)));
        }
        return map;
    }
    @Override
    public SessionListData convert(JSONObject jsonObject) {
        SessionListData data = new SessionListData();
        // Missing fields fall back to the opt defaults: false, 0 or the empty string.
        data.setHasMore(jsonObject.optBoolean("hasMore"));
        data.setNextStartTime(jsonObject.optLong("nextStartTime"));
        data.setSyncId(jsonObject.optLong("syncId"));
        data.setNextFromSessionList(jsonObject.optString("nextFromSessionList"));
        data.setUserAccountId(jsonObject.optString("userAccountId"));
        data.setUserAccountType(jsonObject.optInt("userAccountType"));
        List<SessionModel> sessionList = new ArrayList<>();
        // The list is attached before it is filled, so sessions added below still appear in data.
        data.setSessionViewDTOList(sessionList);
        List<SyncItem> syncItemList = new ArrayList<>();
        JSONObject syncData = jsonObject.optJSONObject("syncData");
        if(syncData!=null){
            SyncItem tempItem = new SyncItem();
            tempItem.setSyncId(syncData.optLong("syncId"));
            tempItem.setSyncNamespace(syncData.optInt("syncNamespace"));
            tempItem.setSyncDataType(syncData.optString("syncDataType"));
            syncItemList.add(tempItem);
        }
        JSONArray sessionListData = jsonObject.optJSONArray("sessionViewDTOList");
        List<SyncItem> sessionSyncItemList = new ArrayList<>();
        if(sessionListData!=null&&sessionListData.length()>0){
            int size = sessionListData.length();
            for(int i=0;i<size;i++){
                SyncItem sessionSyncItem = new SyncItem();


                SessionModel sessionModel = new SessionModel();
                // An entry that is not an object yields null and is skipped, adding neither a
                // session nor a sync item.
                JSONObject sessionObject = sessionListData.optJSONObject(i);

                if(sessionObject!=null){
                    sessionModel.setSessionId(sessionObject.optString("sessionId"));
                    sessionModel.setMergeTag(sessionObject.optString("tag"));
                    sessionModel.setCreateTime(sessionObject.optLong("createTime"));
                    sessionModel.setEntityId(sessionObject.optString("entityId"));
                    sessionModel.setModifyTime(sessionObject.optLong("modifyTime"));
                    sessionModel.setServerTime(sessionObject.optLong("serverTime"));
                    sessionModel.setStatus(sessionObject.optInt("status"));
                    sessionModel.setType(sessionObject.optInt("type"));

                    JSONObject sessionData = sessionObject.optJSONObject("sessionData");
                    sessionModel.setSessionData(toMap(sessionData));

                    JSONObject target = sessionObject.optJSONObject("target");
                    sessionModel.setTarget(toMap(target));

                    JSONObject ext = sessionObject.optJSONObject("ext");
                    sessionModel.setExt(toMap(ext));

                    // Target account fields are set only when a target object was present.
                    if(sessionModel.getTarget()!=null){
                        sessionModel.setTargetAccountId(ValueUtil.getString(sessionModel.getTarget(),"targetId"));
                        sessionModel.setTargetAccountType(ValueUtil.getInteger(sessionModel.getTarget(),"userAccountType"));
                    }
                    sessionModel.setSessionId(sessionObject.optString("sessionId"));
                    // These values are read from the string map built from sessionData, not from
                    // the JSON object.
                    sessionModel.setSortTime(ValueUtil.getLong(sessionModel.getSessionData(),"viewModifyTime"));
                    sessionModel.setNonReadNumber(ValueUtil.getLong(sessionModel.getSessionData(),"nonReadNumber"));
                    sessionModel.setShuntedUserId(ValueUtil.getString(sessionModel.getSessionData(),"shuntedUserId"));
                    sessionModel.setSenderAccountType(ValueUtil.getString(sessionModel.getSessionData(),"senderAccountType"));
                    sessionModel.setStarTag(ValueUtil.getString(sessionModel.getSessionData(), "tags"));
                    // customizedExt holds a JSON string, and only its serviceType is used; a parse
                    // error leaves serviceType unset.
                    if(sessionData!=null&&sessionData.has("customizedExt")){
                        String customizedString = sessionData.optString("customizedExt");
                        if(!TextUtils.isEmpty(customizedString)){
                            try{
                                com.alibaba.fastjson.JSONObject customized = JSON.parseObject(customizedString);
                                sessionModel.setServiceType(customized.getString("serviceType"));
                            }catch (Exception e){

                            }
                        }
                    }
                    sessionList.add(sessionModel);

                    // Each session's sync item takes the response's top-level syncId but the
                    // session's own namespace, with the data type fixed to im.
                    sessionSyncItem.setSyncId(jsonObject.optLong("syncId"));
                    sessionSyncItem.setSyncNamespace(sessionObject.optInt("namespace"));
                    sessionSyncItem.setSyncDataType("im");
                    sessionSyncItemList.add(sessionSyncItem);
                }
            }
        }
        /**
         * 如果syncData为空，则完全使用sessionList中的syncData
         * */
        if(syncItemList.isEmpty()){
            // For example, with no syncData and three sessions the result holds three im items.
            // With syncData present, only its single item is kept and the per-session items are
            // dropped.
            syncItemList.addAll(sessionSyncItemList);
        }else{
            sessionSyncItemList.clear();
        }
        data.setSyncDatas(syncItemList);
        return data;
    }
}
