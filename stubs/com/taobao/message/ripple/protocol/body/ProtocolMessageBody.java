// Stand-in for the messaging SDK (outside code that no registry serves): ProtocolMessageBody, with only what the app calls.
package com.taobao.message.ripple.protocol.body;

public class ProtocolMessageBody {
    public boolean typeData;
    public Object layoutData;
    public Object templateData;
    public Object templateInfo;
}
