// Stand-in for the messaging SDK (outside code that no registry serves): ChatMessageNativeLayout, with only what the app calls.
package com.taobao.message.common.inter.service.model.pdo.layout;

public class ChatMessageNativeLayout extends ChatMessageLayout {
    public Object messageLayoutCardType;
    public Object downgrade;
    public static class ChatMessageDowngrade {
    }
}
