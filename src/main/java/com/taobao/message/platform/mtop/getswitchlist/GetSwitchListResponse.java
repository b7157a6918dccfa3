/*
 * Response of the switch-list call; it extends the gateway's BaseOutDo, and its data field holds
 * the payload, null until set.
 */
package com.taobao.message.platform.mtop.getswitchlist;

/**
 * The switch-list call's answer.
 */
public class GetSwitchListResponse extends mtopsdk.mtop.domain.BaseOutDo {
    private GetSwitchListResponseData data;

    public GetSwitchListResponseData getData() {
        return data;
    }

    public void setData(GetSwitchListResponseData data) {
        this.data = data;
    }
}
