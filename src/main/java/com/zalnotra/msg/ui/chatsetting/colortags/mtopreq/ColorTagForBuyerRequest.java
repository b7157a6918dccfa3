/*
 * Holds the fields of one tag-change request and flattens them into the map shape used for a
 * network call. toRequestMap puts the envelope values (version, API name and the two need flags)
 * at the top level and packs the five payload fields into a single JSON string under requestData.
 * The map reflects the fields as they are at the moment of the call, so every setter must run
 * before it.
 */
package com.zalnotra.msg.ui.chatsetting.colortags.mtopreq;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ColorTagForBuyerRequest implements IMTOPDataObject {
    /**
     * Starts empty, so a request built without setAPI_NAME carries an empty apiName.
     */
    private String API_NAME = "";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    private String accessKey;
    private String accessToken;
    private String sessionId;
    private String addTagCode;
    private String delTagCode;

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

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * The session and tag-code fields have setters only and are read nowhere but in toRequestMap.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAddTagCode(String addTagCode) {
        this.addTagCode = addTagCode;
    }

    public void setDelTagCode(String delTagCode) {
        this.delTagCode = delTagCode;
    }

    public Map<String, Object> toRequestMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("apiVersion", VERSION);
        params.put("apiName", API_NAME);
        params.put("needEcode", NEED_ECODE);
        params.put("needSession", NEED_SESSION);
        JSONObject requestData = new JSONObject();
        requestData.put("accessKey", accessKey);
        requestData.put("accessToken", accessToken);
        requestData.put("sessionId", sessionId);
        requestData.put("addTagCode", addTagCode);
        requestData.put("delTagCode", delTagCode);
        // requestData is a string, not a nested object. Fields left null are omitted from it under
        // fastjson's default serialization.
        params.put("requestData", requestData.toJSONString());
        return params;
    }
}
