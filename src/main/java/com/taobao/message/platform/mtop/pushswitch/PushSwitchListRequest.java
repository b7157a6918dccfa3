package com.taobao.message.platform.mtop.pushswitch;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The data object of the switch-update call: its API_NAME, VERSION, NEED_ECODE and NEED_SESSION as the gateway reads them, and the switch it sets as data.
 */
public class PushSwitchListRequest implements IMTOPDataObject {
    private String API_NAME;
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String switchType;
    private long pushStatus;
    private long version;

    public void setAPI_NAME(String apiName) {
        this.API_NAME = apiName;
    }

    public void setSwitchType(String switchType) {
        this.switchType = switchType;
    }

    public void setPushStatus(long pushStatus) {
        this.pushStatus = pushStatus;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
