// Stand-in for the messaging SDK (outside code that no registry serves): PushSwitchListResponse, with only what the app calls.
package com.taobao.message.platform.mtop.pushswitch;

public class PushSwitchListResponse extends mtopsdk.mtop.domain.BaseOutDo {
    public PushSwitchListResponseData getData() { return null; }
}
