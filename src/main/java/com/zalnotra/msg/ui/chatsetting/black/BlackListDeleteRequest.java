/*
 * Holds the settings of one remote API call for a buyer and flattens them into a request map with
 * toRequestMap. The map it builds has the same keys and fixed values as the one built in
 * BlackListAddRequest, so only the API name set by the caller tells the two calls apart. The
 * fields set through setUserType and setSellerUserAccountType are kept on the object but not
 * written into the map.
 */
package com.zalnotra.msg.ui.chatsetting.black;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BlackListDeleteRequest implements IMTOPDataObject {
	/**
	 * Empty until setAPI_NAME is called, and sent unchanged under apiName.
	 */
	private String API_NAME ="";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
    private String accessKey;
    private String accessToken;
    public String getAPI_NAME() {
		return API_NAME;
    }
    private String userId;
	private String userType;

    /**
     * Readable through its getter, but toRequestMap writes the literal "AE_SELLER" instead of this
     * value.
     */
    private String sellerUserAccountType;
	public String getSellerUserAccountType() {
		return sellerUserAccountType;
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

    public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

    public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public void setSellerUserAccountType(String sellerUserAccountType) {
		this.sellerUserAccountType = sellerUserAccountType;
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
	 * Puts version, name and the two flags at the top level and serialises the buyer id and
	 * account types with fastjson into the single string under requestData, e.g. version "1.0" and
	 * user "42" give apiVersion "1.0" and requestData {"buyerUserId":"42",...}.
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
		data.put("buyerUserAccountType","AE_BUYER");
		data.put("sellerUserAccountType","AE_SELLER");

		m.put("requestData",data.toJSONString());
		return m;
    }
}
