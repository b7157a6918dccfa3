// Stand-in for the messaging SDK (outside code that no registry serves): ChatMessageNativeLayout, a message's native
// card layout and its downgrade.
package com.taobao.message.common.inter.service.model.pdo.layout;

import java.util.Map;

public class ChatMessageNativeLayout extends ChatMessageLayout {
    public int messageLayoutCardType;
    public ChatMessageDowngrade downgrade;

    public static class ChatMessageDowngrade {
        public int chatMessageDowngradeType;
        public int chatMessageLayoutCardType;
        public Map<String, Object> datas;
    }
}
