// Stand-in for the messaging SDK (outside code that no registry serves): PushSwitchListResponseData, with only what the app calls.
package com.taobao.message.platform.mtop.pushswitch;

public class PushSwitchListResponseData {
    public boolean result;
}
