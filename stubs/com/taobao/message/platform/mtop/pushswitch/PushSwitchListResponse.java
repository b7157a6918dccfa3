// Stand-in for the messaging SDK (outside code that no registry serves): PushSwitchListResponse, the gateway's answer holding its data.
package com.taobao.message.platform.mtop.pushswitch;

public class PushSwitchListResponse extends mtopsdk.mtop.domain.BaseOutDo {
    private PushSwitchListResponseData data;

    public PushSwitchListResponseData getData() {
        return data;
    }

    public void setData(PushSwitchListResponseData data) {
        this.data = data;
    }
}
