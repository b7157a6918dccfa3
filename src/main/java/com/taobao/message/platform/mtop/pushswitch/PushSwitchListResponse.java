/*
 * Response of the switch-update call; it extends the gateway's BaseOutDo, and its data field holds
 * the payload, null until set.
 */
package com.taobao.message.platform.mtop.pushswitch;

/**
 * The switch-update call's answer.
 */
public class PushSwitchListResponse extends mtopsdk.mtop.domain.BaseOutDo {
    private PushSwitchListResponseData data;

    public PushSwitchListResponseData getData() {
        return data;
    }

    public void setData(PushSwitchListResponseData data) {
        this.data = data;
    }
}
