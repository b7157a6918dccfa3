// Stand-in for the messaging SDK (outside code that no registry serves): InitSessionResult, the outcome of loading
// the first session pages.
package com.taobao.message.msgboxtree.repository;

import com.taobao.message.msgboxtree.remote.SyncItem;

import java.util.List;

public class InitSessionResult {
    private List<SyncItem> syncData;
    private boolean hasMore;
    private long nextStartTime;
    private String nextFromSessionList;

    public List<SyncItem> getSyncData() { return syncData; }
    public void setSyncData(List<SyncItem> syncData) { this.syncData = syncData; }
    public boolean isHasMore() { return hasMore; }
    public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }
    public long getNextStartTime() { return nextStartTime; }
    public void setNextStartTime(long nextStartTime) { this.nextStartTime = nextStartTime; }
    public String getNextFromSessionList() { return nextFromSessionList; }
    public void setNextFromSessionList(String nextFromSessionList) { this.nextFromSessionList = nextFromSessionList; }
}
