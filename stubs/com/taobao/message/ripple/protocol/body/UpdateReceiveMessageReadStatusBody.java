// Stand-in for the messaging SDK (outside code that no registry serves): UpdateReceiveMessageReadStatusBody, with only what the app calls.
package com.taobao.message.ripple.protocol.body;

public class UpdateReceiveMessageReadStatusBody {
    public String sid;
    public long offset;
}
