// Stand-in for the messaging SDK (outside code that no registry serves): DatabaseDump, with only what the app calls.
package com.taobao.message.msgboxtree.debug;

public class DatabaseDump {
    public Object packAndUpload(String p0) { return null; }
}
