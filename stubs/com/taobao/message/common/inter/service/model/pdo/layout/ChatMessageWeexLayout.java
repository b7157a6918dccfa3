// Stand-in for the messaging SDK (outside code that no registry serves): ChatMessageWeexLayout, with only what the app calls.
package com.taobao.message.common.inter.service.model.pdo.layout;

public class ChatMessageWeexLayout extends ChatMessageLayout {
    public Object messageLayoutCardType;
}
