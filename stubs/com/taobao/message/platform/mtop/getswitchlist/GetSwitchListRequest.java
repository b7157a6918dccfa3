// Stand-in for the messaging SDK (outside code that no registry serves): GetSwitchListRequest, with only what the app calls.
package com.taobao.message.platform.mtop.getswitchlist;

public class GetSwitchListRequest {
    public void setAPI_NAME(String p0) { }
}
