// Stand-in for the messaging SDK (outside code that no registry serves): InitSessionResult, with only what the app calls.
package com.taobao.message.msgboxtree.repository;

public class InitSessionResult {
    public boolean getSyncData() { return false; }
    public void setHasMore(boolean p0) { }
    public void setNextStartTime(long p0) { }
    public Object getNextStartTime() { return null; }
    public Object getNextFromSessionList() { return null; }

    public void setSyncData(java.util.List p0) { }
}
