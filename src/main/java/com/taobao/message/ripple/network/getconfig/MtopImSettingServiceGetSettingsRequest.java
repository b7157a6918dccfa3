/*
 * Parameter holder for a settings fetch. toRequestMap flattens it into a map whose top-level
 * entries are the API version, API name and the ecode and session flags. accessKey, accessToken,
 * type, subtype, settingType and version are serialized by fastjson into one requestData JSON
 * string.
 */
package com.taobao.message.ripple.network.getconfig;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.Env;

import java.util.HashMap;
import java.util.Map;

public class MtopImSettingServiceGetSettingsRequest {

	/**
	 * VERSION is sent as the top-level apiVersion. The separate lowercase numeric version field
	 * below goes inside requestData instead.
	 */
	private String VERSION = "1.0";
	/**
	 * Has no default; call setAPI_NAME before toRequestMap or apiName maps to null.
	 */
	private String API_NAME;
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * Read from Env once at construction, together with accessToken; call the setters to override
	 * them.
	 */
	private String accessKey = Env.getMtopAccessKey();
	private long subtype = 0;
	private String accessToken = Env.getMtopAccessToken();
	private long type = 0;
	private String settingType = null;
	private long version = 0;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getSettingType() {
		return settingType;
	}

	public long getSubtype() {
		return subtype;
	}

	public long getType() {
		return type;
	}

	public String getVERSION() {
		return VERSION;
	}

	public long getVersion() {
		return version;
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

	public void setSettingType(String settingType) {
		this.settingType = settingType;
	}

	public void setSubtype(long subtype) {
		this.subtype = subtype;
	}

	public void setType(long type) {
		this.type = type;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	/**
	 * Worked example with defaults: requestData carries type 0, subtype 0, version 0 and the Env
	 * credentials, while apiVersion is 1.0.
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
		data.put("subtype", subtype);
		data.put("type", type);
		data.put("settingType", settingType);
		data.put("version", version);
		String requestData = data.toJSONString();
		map.put("requestData", requestData);
		return map;
	}

}
