// Stand-in for the messaging SDK (outside code that no registry serves): MessageData, with only what the app calls.
package com.taobao.message.msgboxtree.remote.mtop.querymessagelist;

public class MessageData {
    public String header;
    public String body;

    public String getHeader() { return header; }
    public String getBody() { return body; }
}
