/*
 * Holds the settings of one remote API call for a buyer and flattens them into a request map with
 * toRequestMap. The setters fill the API name, version, two flags and the buyer id, and
 * toRequestMap copies them into top-level keys plus one JSON string under requestData. Since
 * API_NAME starts empty, a caller sets it before calling toRequestMap.
 */
package com.zalnotra.msg.ui.chatsetting.black;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BlackListAddRequest implements IMTOPDataObject {
	/**
	 * Empty by default and sent as is under apiName, so the call target depends entirely on
	 * setAPI_NAME.
	 */
	private String API_NAME ="";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
    private String accessKey;
    private String accessToken;
	private String userId;
	private String userType;

    public String getAPI_NAME(){
		return API_NAME;
    }
    public String getVERSION(){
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

    public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

    public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}


    public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}


	/**
	 * Top-level keys carry the call settings, while the payload is serialised by fastjson into a
	 * single string, e.g. setUserId("42") yields requestData {"buyerUserId":"42",...} alongside
	 * apiVersion "1.0".
	 */
	public Map<String,Object> toRequestMap() {

		HashMap<String,Object> m = new HashMap<>();
		m.put("apiVersion",this.VERSION);
		m.put("apiName", this.API_NAME);
		m.put("needEcode",this.NEED_ECODE);
		m.put("needSession",this.NEED_SESSION);

		JSONObject data = new JSONObject();
        data.put("accessKey",accessKey);
        data.put("accessToken",accessToken);
		data.put("buyerUserId", userId);
		// Both account types are fixed literals, so the value given to setUserType never reaches
		// the map.
		data.put("buyerUserAccountType","AE_BUYER");
		data.put("sellerUserAccountType","AE_SELLER");

		m.put("requestData",data.toJSONString());
		return m;
    }
	
}
