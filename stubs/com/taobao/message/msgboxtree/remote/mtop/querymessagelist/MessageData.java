// Stand-in for the messaging SDK (outside code that no registry serves): MessageData, with only what the app calls.
package com.taobao.message.msgboxtree.remote.mtop.querymessagelist;

public class MessageData {
    public String getHeader() { return null; }
    public Object getBody() { return null; }
}
