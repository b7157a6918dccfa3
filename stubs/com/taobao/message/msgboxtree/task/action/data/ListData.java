// Stand-in for the messaging SDK (outside code that no registry serves): ListData, with only what the app calls.
package com.taobao.message.msgboxtree.task.action.data;

import com.taobao.message.common.inter.service.type.FetchType;

public class ListData {
    private long cursor;
    private FetchType fetchType;
    private int pageSize;
    private int pagingMode;
    private String extData;
    private int filterOption;
    private int pagingNodeType;

    public void setCursor(long p0) { cursor = p0; }
    public void setFetchType(FetchType p0) { fetchType = p0; }
    public void setPageSize(int p0) { pageSize = p0; }
    public void setPagingMode(int p0) { pagingMode = p0; }
    public void setExtData(String p0) { extData = p0; }
    public void setFilterOption(int p0) { filterOption = p0; }
    public long getCursor() { return cursor; }
    public void setPagingNodeType(int p0) { pagingNodeType = p0; }
    public FetchType getFetchType() { return fetchType; }
    public int getPageSize() { return pageSize; }
    public String getExtData() { return extData; }

    public boolean isOnlyUnread() { return false; }
    public boolean isOnlyStared() { return false; }
    public boolean isOnlyUnreply() { return false; }
    public boolean isOnlyLisa() { return false; }
    public boolean isOnlyLisaToHuman() { return false; }
    public boolean isAllPage() { return false; }
}
