package com.taobao.message.platform.convert;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.util.SessionTagsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionConverter {

    /**
     * Both the list and its elements must be non-null; a null element makes convert throw.
     */
    public static List<ConversationDO> convert(String currentUserId, List<SessionModel> sessionModelList) {
        List<ConversationDO> conversationList = new ArrayList<ConversationDO>();
        for(SessionModel model : sessionModelList) {
            conversationList.add(convert(currentUserId, model));
        }
        return conversationList;
    }


    /**
     * True only when "account" is JSON whose "data" text is JSON whose "tags" text is an array
     * containing "official". Malformed JSON yields false.
     */
    private static boolean showOfficialIcon(Map<String, String> extMap) {
        if(extMap == null){
            return false;
        }
        String accountTxt = extMap.get("account");
        if (!TextUtils.isEmpty(accountTxt)) {
            try {
                JSONObject accountObj = new JSONObject(accountTxt);
                String dataTxt = accountObj.optString("data");
                if (TextUtils.isEmpty(dataTxt)) {
                    return false;
                }

                JSONObject dataObj = new JSONObject(dataTxt);
                String tagsTxt = dataObj.optString("tags");
                if (TextUtils.isEmpty(tagsTxt)) {
                    return false;
                }

                JSONArray tagJsonArray = new JSONArray(tagsTxt);
                for (int i = 0; i < tagJsonArray.length(); i++) {
                    String tag = tagJsonArray.getString(i);
                    if (!TextUtils.isEmpty(tag) && "official".equals(tag)) {
                        return true;
                    }
                }
            } catch (JSONException e) {
            	e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * sessionModel must be non-null. The session code fills both sessionCode and code.
     */
    public static ConversationDO convert(String currentUserId, SessionModel sessionModel) {
        ConversationDO conversationDO = new ConversationDO();
        conversationDO.sessionCode = sessionModel.getSessionCode();
        conversationDO.code = sessionModel.getSessionCode();
        conversationDO.sessionType = sessionModel.getType();
        conversationDO.entityId = sessionModel.getEntityId();
        conversationDO.status = sessionModel.getStatus();
        conversationDO.target = sessionModel.getTarget();
        String shuntedUserId = sessionModel.getShuntedUserId();
        conversationDO.serviceType = sessionModel.getServiceType();
        // -2 means shunted to LISA_SHUNTED_USER_ID. -1 means shunted to another user. 0 means not
        // shunted or shunted to currentUserId.
        conversationDO.assignedType = TextUtils.equals(shuntedUserId, SessionModel.LISA_SHUNTED_USER_ID)? -2 :
            (!TextUtils.isEmpty(shuntedUserId)&&!TextUtils.equals(shuntedUserId,currentUserId)?-1:0);
        // Everything in this block needs sessionData. Any exception stops it midway and keeps the
        // fields already set; the conversion then continues below.
        if(sessionModel.getSessionData() != null) {
            try {
                Map<String, String> sessionData = sessionModel.getSessionData();
                // Shallow copy, so adding or removing keys on the view does not alter the model's
                // map.
                conversationDO.sessionData = new HashMap<String, String>();
                conversationDO.sessionData.putAll(sessionData);
                conversationDO.title = ValueUtil.getString(sessionData, "title");
                // sessionData is passed as a raw Map. A non-String "account" value throws here,
                // and the catch then ends the block.
                conversationDO.officialAccount = showOfficialIcon((Map) sessionModel.getSessionData())||sessionModel.isOfficial();
                
                conversationDO.isPush = ValueUtil.getBoolean(sessionData, "isPush", true);
                conversationDO.nonReadNumber = sessionModel.getNonReadNumber().intValue();
                boolean lisaOpen = false;
                boolean isLisaService = TextUtils.equals(conversationDO.serviceType, "lisa");
                EnvParamsProvider envParamsProvider = ConfigManager.getInstance().getEnvParamsProvider();
                if(envParamsProvider != null){
                    Map<String, String> envParams = envParamsProvider.getBusinessParams();
                    if(envParams != null && envParams.containsKey("lisaEnabled")){
                        lisaOpen = Boolean.parseBoolean(envParams.get("lisaEnabled"));
                    }
                }
                // remindType 1 is forced in three cases: LISA service with lisaEnabled, official
                // accounts, or push turned off. Otherwise nonReadDisplayType decides.
                if((lisaOpen && isLisaService)||conversationDO.officialAccount || !conversationDO.isPush) {
                    conversationDO.remindType = 1;
                } else {
                    conversationDO.remindType = ValueUtil.getInteger(sessionData, "nonReadDisplayType");
                }
                conversationDO.latestMessageId = ValueUtil.getString(sessionData, "lastMessageId");
                conversationDO.latestMessageContent = ValueUtil.getString(sessionData, "content");
                conversationDO.iconUrl = ValueUtil.getString(sessionData, "iconUrl");
                conversationDO.latestMessageTime = ValueUtil.getLong(sessionData, "lastMessageTime");
                conversationDO.latestMessageTimeFormat = DateFormatHelper.getInstance().getConversationConvertor().convert(conversationDO.latestMessageTime);
                conversationDO.stickyAccount = SessionTagsUtil.isStickyAccount(sessionModel);
				conversationDO.hasTags = SessionTagsUtil.curSessionTagStar(sessionModel);
				// Overwrites the iconUrl read above; a missing headUrl becomes the string "null".
				conversationDO.iconUrl = sessionModel.getSessionData().get("headUrl") + "";
				conversationDO.cemTagInfoList = SessionTagsUtil.getCemTagInfo(sessionModel);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A non-null ext is the model's own map, so the "account" entry below is written into the
        // model too.
        Map<String, String> ext = sessionModel.getExt();
        if(ext == null) {
            ext = new HashMap<String, String>();
        }

        if(sessionModel.getAccount() != null) {
            ext.put("account", JSON.toJSONString(sessionModel.getAccount()));
        }
        conversationDO.extendData = ext;
        conversationDO.localData = sessionModel.getLocalData();
        conversationDO.oldestUnreadMessageTime = ValueUtil.getLong(sessionModel.getLocalData(), "oldest_unread_message_time");
        return conversationDO;
    }
}
