// Stand-in for the messaging SDK (outside code that no registry serves): AddMessageData, with only what the app calls.
package com.taobao.message.msgboxtree.task.action.data;

import java.util.List;

public class AddMessageData {
    private List messages;
    private int type;

    public void setMessages(List p0) { messages = p0; }
    public void setType(int p0) { type = p0; }

    public List getMessages() { return messages; }
}
