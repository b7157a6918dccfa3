package com.alibaba.ariver.tools.message;

/** Stand-in for the mini-app container kernel (ariver) SDK: MessageType, with what the app calls. */
public enum MessageType {
    APM, HANDSHAKE, HEARTBEAT;
    public String getType() {
        return null;
    }
    public static com.alibaba.ariver.tools.message.MessageType stringToMessageType(String string) {
        return null;
    }
}
