/*
 * Holds the buyer id and account type for a profile lookup and converts them into the same
 * request-map shape as ColorTagForBuyerRequest: envelope values at the top level and the payload
 * serialized to a JSON string under requestData.
 */
package com.zalnotra.msg.ui.chatsetting.colortags.mtopreq;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetUserProfileRequest implements IMTOPDataObject {
    /**
     * Empty until setAPI_NAME is called; toRequestMap sends whatever value is held at call time.
     */
    private String API_NAME = "";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    private String userId;
    private String accountType;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Map<String, Object> toRequestMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("apiVersion", VERSION);
        params.put("apiName", API_NAME);
        params.put("needEcode", NEED_ECODE);
        params.put("needSession", NEED_SESSION);

        JSONObject requestData = new JSONObject();
        // The payload keys differ from the field names: userId is sent as buyerUserId and
        // accountType as imBuyerAccountTypeEnum. Renaming a field leaves the sent keys unchanged,
        // but renaming these strings changes them.
        requestData.put("buyerUserId", userId);
        requestData.put("imBuyerAccountTypeEnum", accountType);
        params.put("requestData", requestData.toJSONString());
        return params;
    }
}
