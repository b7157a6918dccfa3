/*
 * Wraps a send-message response as a BaseOutDo whose getData returns the typed
 * SendIMMessageResponseData payload.
 */
package com.taobao.message.ripple.network.sendmessage;

import mtopsdk.mtop.domain.BaseOutDo;

public class SendIMMessageResponse extends BaseOutDo {
    private SendIMMessageResponseData data;
    public void setData(SendIMMessageResponseData sendMessageResponseData) {this.data = sendMessageResponseData;}

    @Override
    public SendIMMessageResponseData getData() {
        return this.data;
    }
}
