/*
 * Carries the parameters of the download-token call as a data object that the network layer reads
 * through its getters. The object key and the optional size and rotation come from the caller, and
 * the API name is set per call. Version, the ecode and session flags, and the access key and token
 * all start with defaults.
 */
package com.taobao.message.opensdk.aus.downloadtoken;

import com.taobao.message.kit.util.Env;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetDownloadTokenRequest implements IMTOPDataObject {
    
    private String objectKey;
    private Integer width;
    /**
     * Width and heigth are boxed so that an unset size stays null rather than becoming 0.
     */
    private Integer heigth;
    private int rotation;
    /**
     * api名字
     */
    private String API_NAME;
    /**
     * v1.0
     */
    private String VERSION = "1.0";

    /**
     * 是否需要ecode
     */
    private boolean NEED_ECODE = true;
    /**
     * 是否需要session
     */
    private boolean NEED_SESSION = true;

    /**
     * Access key and token are read from Env once, when the request object is created; the setters
     * can overwrite them afterwards.
     */
    private String accessKey = Env.getMtopAccessKey();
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

   
    public Integer getHeigth() {
        return heigth;
    }
    
    public String getObjectKey() {
        return objectKey;
    }
    
    public int getRotation() {
        return rotation;
    }
    
    public String getVERSION() {
        return VERSION;
    }
    
    public Integer getWidth() {
        return width;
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
    
    public void setHeigth(Integer heigth) {
        this.heigth = heigth;
    }
    
    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }
    
    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }
    
    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }
    
    /**
     * Rotation is primitive, so an unset rotation and an explicit 0 look the same to the receiver.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
    
    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
    
    public void setWidth(Integer width) {
        this.width = width;
    }
}
