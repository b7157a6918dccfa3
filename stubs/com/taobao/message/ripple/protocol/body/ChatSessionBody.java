// Stand-in for the messaging SDK (outside code that no registry serves): ChatSessionBody, a session as the protocol
// carries it (parsed from JSON; sessionData arrives as a JSON string).
package com.taobao.message.ripple.protocol.body;

import java.util.Map;

public class ChatSessionBody {
    public TypeData typeData;

    public static class TypeData {
        public String sessionId;
        public int type;
        public int status;
        public String entityId;
        public String sessionData;
        public String tag;
        public Map<String, String> ext;
        public long serverTime;
        public Map<String, String> target;
    }
}
