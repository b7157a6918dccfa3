/*
 * Parameter holder naming a target account id and type plus a session type. toRequestMap puts the
 * version, API name and the two flags at the top level. It serializes accessKey, accessToken,
 * toAccountType, toAccountId and sessionType into the requestData JSON string.
 */
package com.taobao.message.ripple.network.opensession;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.Env;

import java.util.HashMap;
import java.util.Map;

public class OpenSessionRequest {
	private String VERSION = "1.0";
	/**
	 * Has no default, so apiName is null unless setAPI_NAME runs first.
	 */
	private String API_NAME;
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	private long toAccountType = 0;
	private String accessKey = Env.getMtopAccessKey();
	/**
	 * Defaults to null, and the numeric types default to 0, so an unconfigured request still
	 * builds a map with those values.
	 */
	private String toAccountId = null;
	private long sessionType = 0;
	/**
	 * Read from Env at construction along with accessKey, and serialized into requestData.
	 */
	private String accessToken = Env.getMtopAccessToken();

	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getSessionType() {
		return sessionType;
	}

	public String getToAccountId() {
		return toAccountId;
	}

	public long getToAccountType() {
		return toAccountType;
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

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public void setSessionType(long sessionType) {
		this.sessionType = sessionType;
	}

	public void setToAccountId(String toAccountId) {
		this.toAccountId = toAccountId;
	}

	public void setToAccountType(long toAccountType) {
		this.toAccountType = toAccountType;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

	/**
	 * Builds a fresh map and JSON object on every call, so repeated calls reflect the current
	 * field values and share no state between results.
	 */
	public Map<String, Object> toRequestMap() {
		Map<String, Object> map = new HashMap<>();
		map.put("apiVersion", VERSION);
		map.put("apiName", API_NAME);
		map.put("needEcode", NEED_ECODE);
		map.put("needSession", NEED_SESSION);
		JSONObject data = new JSONObject();
		data.put("accessKey", accessKey);
		data.put("accessToken", accessToken);
		data.put("toAccountType", toAccountType);
		data.put("toAccountId", toAccountId);
		data.put("sessionType", sessionType);
		String requestData = data.toJSONString();
		map.put("requestData", requestData);
		return map;
	}

}
