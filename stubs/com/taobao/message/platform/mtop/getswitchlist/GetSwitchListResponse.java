// Stand-in for the messaging SDK (outside code that no registry serves): GetSwitchListResponse, the gateway's answer holding its data.
package com.taobao.message.platform.mtop.getswitchlist;

public class GetSwitchListResponse extends mtopsdk.mtop.domain.BaseOutDo {
    private GetSwitchListResponseData data;

    public GetSwitchListResponseData getData() {
        return data;
    }

    public void setData(GetSwitchListResponseData data) {
        this.data = data;
    }
}
