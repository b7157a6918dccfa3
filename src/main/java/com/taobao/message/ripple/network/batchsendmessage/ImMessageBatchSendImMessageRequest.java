/*
 * Holds the parameters for one batch message send and flattens them through toRequestMap.
 * apiVersion, apiName, needEcode and needSession become top-level entries, and requestMode is
 * always set to post. imMessages and templateId are serialized with fastjson into a single
 * requestData JSON string.
 */
package com.taobao.message.ripple.network.batchsendmessage;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ImMessageBatchSendImMessageRequest {
	private String VERSION = "1.0";
	/**
	 * Has no default, so apiName maps to null unless setAPI_NAME is called before toRequestMap.
	 */
	private String API_NAME;
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * Already a string, so inside requestData it is written as a JSON string value rather than a
	 * nested array or object.
	 */
	private String imMessages = null;
	private long templateId = 0;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getImMessages() {
		return imMessages;
	}

	public long getTemplateId() {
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

	public void setImMessages(String imMessages) {
		this.imMessages = imMessages;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public void setTemplateId(long templateId) {
		this.templateId = templateId;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

	public Map<String, Object> toRequestMap() {
		Map<String, Object> map = new HashMap<>();
		map.put("apiVersion", VERSION);
		map.put("apiName", API_NAME);
		map.put("needEcode", NEED_ECODE);
		map.put("needSession", NEED_SESSION);
		map.put("requestMode", "post");
		JSONObject data = new JSONObject();
		data.put("imMessages", imMessages);
		data.put("templateId", templateId);
		String requestData = data.toJSONString();
		map.put("requestData", requestData);
		return map;
	}

}
