package com.alibaba.ariver.tools.message;

/** Stand-in for the mini-app container kernel (ariver) SDK: MessageType, with what the app calls. */
public class MessageType {
    public static final String APM = "apm";
    public static final String HANDSHAKE = "handshake";
    public static final String HEARTBEAT = "heartbeat";

    public String getType() {
        return null;
    }
    public static com.alibaba.ariver.tools.message.MessageType stringToMessageType(String string) {
        return null;
    }
}
