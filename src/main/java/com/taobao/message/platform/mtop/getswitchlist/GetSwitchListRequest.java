package com.taobao.message.platform.mtop.getswitchlist;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The data object of the switch-list call: its API_NAME, VERSION, NEED_ECODE and NEED_SESSION as the gateway reads them.
 */
public class GetSwitchListRequest implements IMTOPDataObject {
    private String API_NAME;
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    public void setAPI_NAME(String apiName) {
        this.API_NAME = apiName;
    }
}
