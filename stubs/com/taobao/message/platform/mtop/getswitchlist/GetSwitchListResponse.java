// Stand-in for the messaging SDK (outside code that no registry serves): GetSwitchListResponse, with only what the app calls.
package com.taobao.message.platform.mtop.getswitchlist;

public class GetSwitchListResponse extends mtopsdk.mtop.domain.BaseOutDo {
    public GetSwitchListResponseData getData() { return null; }
}
