/*
 * Request parameters for an MTOP call, preset to the batchunread API name, namespace 1 and
 * biz_code buyer_unread. toRequestMap puts the version, API name and the ecode and session flags
 * at the top level. It serializes only namespace and biz_code into the requestData JSON string.
 */
package com.taobao.message.ripple.network.clearsessionunread;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.Env;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ClearSessionRequest implements IMTOPDataObject {
	private String VERSION = "1.0";
	private String API_NAME = "mtop.global.im.app.buyer.batchunread";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * Both are filled from Env when the object is created, but toRequestMap does not write either
	 * of them into its map.
	 */
	private String accessKey = Env.getMtopAccessKey();
	private String accessToken = Env.getMtopAccessToken();
	private int namespace = 1;
    private String biz_code = "buyer_unread";

	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * The getter and setter use the name Bizcode, while the field and the JSON key are biz_code.
	 */
	public String getBizcode() {
		return biz_code;
	}

	public int getNamespace() {
		return namespace;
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

	public void setBizcode(String biz_code) {
		this.biz_code = biz_code;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public void setNamespace(int namespace) {
		this.namespace = namespace;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

	/**
	 * Worked example with defaults: apiVersion is 1.0, both flags are true, and requestData is a
	 * JSON object holding namespace 1 and biz_code buyer_unread. Setter changes made before this
	 * call are reflected in the map; changes made afterwards are not.
	 */
	public Map<String, Object> toRequestMap() {
		Map<String, Object> map = new HashMap<>();
		map.put("apiVersion", VERSION);
		map.put("apiName", API_NAME);
		map.put("needEcode", NEED_ECODE);
		map.put("needSession", NEED_SESSION);
		JSONObject data = new JSONObject();
		data.put("namespace", namespace);
		data.put("biz_code", biz_code);
		String requestData = data.toJSONString();
		map.put("requestData", requestData);
		return map;
	}

}
