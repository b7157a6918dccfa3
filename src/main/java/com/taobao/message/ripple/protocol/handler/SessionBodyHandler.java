/*
 * Turns a session protocol body given as JSON into a SessionModel. Fields are copied from
 * typeData. sessionData arrives as a JSON string and is parsed into a map, and sort time, unread
 * count, shunted user, sender account type and star tag are then read from that map by key. Errors
 * follow the same rule as MessageBodyHandler: they are rethrown in debug builds, and other builds
 * get null.
 */
package com.taobao.message.ripple.protocol.handler;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.code.Code;
import com.taobao.message.kit.procotol.ProtocolBodyHandler;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.protocol.body.ChatSessionBody;

import java.util.Map;

public class SessionBodyHandler implements ProtocolBodyHandler<SessionModel> {
    @Override
    public SessionModel process(@NonNull String body) {
        try {
            ChatSessionBody chatSessionBody =  JSON.parseObject(body, ChatSessionBody.class);
            SessionModel sessionModel = new SessionModel();
            // typeData is used without a null check, so a body lacking it throws here and is
            // handled by the outer catch.
            sessionModel.setSessionCode(new Code(chatSessionBody.typeData.sessionId));
            sessionModel.setType(chatSessionBody.typeData.type);
            sessionModel.setStatus(chatSessionBody.typeData.status);
            sessionModel.setEntityId(chatSessionBody.typeData.entityId);
            sessionModel.setSessionData(JSON.parseObject(chatSessionBody.typeData.sessionData,Map.class));
            sessionModel.setMergeTag(chatSessionBody.typeData.tag);
            sessionModel.setExt(chatSessionBody.typeData.ext);
            sessionModel.setServerTime(chatSessionBody.typeData.serverTime);
            sessionModel.setTarget(chatSessionBody.typeData.target);
            // targetId and userAccountType are read only when a target map is present; otherwise
            // the target account fields stay unset.
            if(sessionModel.getTarget()!=null) {
                sessionModel.setTargetAccountId(ValueUtil.getString(sessionModel.getTarget(),"targetId"));
                sessionModel.setTargetAccountType(ValueUtil.getInteger(sessionModel.getTarget(),"userAccountType"));
            }
            sessionModel.setSortTime(ValueUtil.getLong(sessionModel.getSessionData(), "viewModifyTime"));
            sessionModel.setNonReadNumber(ValueUtil.getLong(sessionModel.getSessionData(), "nonReadNumber"));
            sessionModel.setShuntedUserId(ValueUtil.getString(sessionModel.getSessionData(), "shuntedUserId"));
            sessionModel.setSenderAccountType(ValueUtil.getString(sessionModel.getSessionData(),"senderAccountType"));
            sessionModel.setStarTag(ValueUtil.getString(sessionModel.getSessionData(),"tags"));
            // serviceType lives one level deeper, inside customizedExt, which is itself a JSON
            // string stored in sessionData.
            if(sessionModel.getSessionData().containsKey("customizedExt")) {
                String customizedExtStr = ValueUtil.getString(sessionModel.getSessionData(),"customizedExt");
                if(!TextUtils.isEmpty(customizedExtStr)) {
                    // A malformed customizedExt only leaves serviceType unset, because this inner
                    // catch keeps it from discarding the whole session.
                    try{
                        JSONObject customizedExt = JSON.parseObject(customizedExtStr);
                        sessionModel.setServiceType(customizedExt.getString("serviceType"));
                    }catch (Exception e) {
                        //do-nothing
                    }
                }
            }
            return sessionModel;
        }catch (Exception e) {
            if(Env.isDebug()) {
                throw e;
            }
            //do nothing
        }
        return null;
    }
}
