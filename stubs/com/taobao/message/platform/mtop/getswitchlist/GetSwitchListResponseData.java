// Stand-in for the messaging SDK (outside code that no registry serves): GetSwitchListResponseData, with only what the app calls.
package com.taobao.message.platform.mtop.getswitchlist;

public class GetSwitchListResponseData {
    public boolean result;
}
