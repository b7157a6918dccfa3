// Stand-in for the messaging SDK (outside code that no registry serves): SyncItem, the sync position of one data type.
package com.taobao.message.msgboxtree.remote;

public class SyncItem {
    private long syncId;
    private int syncNamespace;
    private String syncDataType;

    public void setSyncId(long syncId) { this.syncId = syncId; }
    public void setSyncNamespace(int syncNamespace) { this.syncNamespace = syncNamespace; }
    public void setSyncDataType(String syncDataType) { this.syncDataType = syncDataType; }
    public int getSyncNamespace() { return syncNamespace; }
    public String getSyncDataType() { return syncDataType; }
    public long getSyncId() { return syncId; }
}
