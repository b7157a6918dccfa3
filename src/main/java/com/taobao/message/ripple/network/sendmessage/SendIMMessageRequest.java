/*
 * Holds the parameters of a send-IM-message call and flattens them into a request map. Callers
 * fill the fields through setters, then call toRequestMap, which puts the call metadata at the top
 * level and packs the message fields into one JSON string under requestData. The access key and
 * token are read from Env when an instance is created, so a later change in Env does not reach an
 * existing request unless the setters are used.
 */
package com.taobao.message.ripple.network.sendmessage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.Env;

import java.util.HashMap;
import java.util.Map;

public class SendIMMessageRequest {
    /**
     * Has no default value, so it must be set before toRequestMap; otherwise apiName goes into the
     * map as null.
     */
    private String API_NAME;
    private String VERSION="1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    private String sessionId = null;
    private String content;
    private Map<String,String> extraAttr;
    private String accessKey = Env.getMtopAccessKey();
    private String accessToken = Env.getMtopAccessToken();
    private Integer templateId;
    private Map<String,String> ext;
    private String bizUnique;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getBizUnique() {
        return bizUnique;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public Map<String, String> getExtraAttr() {
        return extraAttr;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Integer getTemplateId() {
        return templateId;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setBizUnique(String bizUnique) {
        this.bizUnique = bizUnique;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public void setExtraAttr(Map<String, String> extraAttr) {
        this.extraAttr = extraAttr;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTemplateId(Integer templateId) {
        this.templateId = templateId;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    /**
     * Top-level entries describe the call: version, name, the NEED_ECODE and NEED_SESSION flags
     * and a fixed "post" mode. Everything the message itself carries sits inside requestData.
     */
    public Map<String, Object> toRequestMap() {
        Map<String, Object> requestMap = new HashMap<String,Object>();
        requestMap.put("apiVersion", VERSION);
        requestMap.put("apiName", API_NAME);
        requestMap.put("needEcode", NEED_ECODE);
        requestMap.put("needSession", NEED_SESSION);
        requestMap.put("requestMode", "post");
        JSONObject requestData = new JSONObject();
        requestData.put("accessKey", accessKey);
        requestData.put("accessToken", accessToken);
        requestData.put("sessionId", sessionId);
        requestData.put("content", content);
        requestData.put("templateId", templateId);
        // extraAttr and ext are turned into JSON strings first, so they reach the server as string
        // values nested inside the requestData string, not as JSON objects.
        requestData.put("extraAttr", JSON.toJSONString(extraAttr));
        requestData.put("ext", JSON.toJSONString(ext));
        requestData.put("bizUnique", bizUnique);
        // requestData is stored as a serialized string rather than a JSONObject, so every value in
        // the returned map is a String or a Boolean.
        requestMap.put("requestData", requestData.toJSONString());
        return requestMap;
    }
}
