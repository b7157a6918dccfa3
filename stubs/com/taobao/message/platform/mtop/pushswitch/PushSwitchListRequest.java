// Stand-in for the messaging SDK (outside code that no registry serves): PushSwitchListRequest, with only what the app calls.
package com.taobao.message.platform.mtop.pushswitch;

public class PushSwitchListRequest {
    public void setAPI_NAME(String p0) { }
    public void setSwitchType(String p0) { }
    public void setPushStatus(long p0) { }
    public void setVersion(long p0) { }
}
