// Stand-in for the messaging SDK (outside code that no registry serves): ProtocolMessageBody, a message as the
// protocol carries it (parsed from JSON).
package com.taobao.message.ripple.protocol.body;

import java.util.Map;

public class ProtocolMessageBody {
    public TypeData typeData;
    public Map<String, Object> layoutData;
    public String templateData;
    public String templateInfo;

    public static class TypeData {
        public String messageId;
        public String clientCode;
        public String sessionId;
        public int senderAccountType;
        public String senderId;
        public int receiverAccountType;
        public String receiverId;
        public long sendTime;
        public int status;
        public String summary;
        public String desc;
        public int layoutType;
        public int templateType;
        public int readStatus;
        public Map<String, Object> ext;
    }
}
