// Stand-in for the messaging SDK (outside code that no registry serves): SyncItem, with only what the app calls.
package com.taobao.message.msgboxtree.remote;

public class SyncItem {
    public void setSyncId(long p0) { }
    public void setSyncNamespace(int p0) { }
    public void setSyncDataType(String p0) { }
    public Object getSyncNamespace() { return null; }
    public Object getSyncDataType() { return null; }
    public Object getSyncId() { return null; }
}
