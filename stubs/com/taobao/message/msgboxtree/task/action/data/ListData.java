// Stand-in for the messaging SDK (outside code that no registry serves): ListData, with only what the app calls.
package com.taobao.message.msgboxtree.task.action.data;

import com.taobao.message.common.inter.service.type.FetchType;

public class ListData {
    public void setCursor(long p0) { }
    public void setFetchType(Object p0) { }
    public void setPageSize(int p0) { }
    public void setPagingMode(int p0) { }
    public void setExtData(String p0) { }
    public void setFilterOption(int p0) { }
    public String getCursor() { return null; }
    public void setPagingNodeType(int p0) { }
    public FetchType getFetchType() { return null; }
    public int getPageSize() { return 0; }
    public String getExtData() { return null; }

    public boolean isOnlyUnread() { return false; }
    public boolean isOnlyStared() { return false; }
    public boolean isOnlyUnreply() { return false; }
    public boolean isOnlyLisa() { return false; }
    public boolean isOnlyLisaToHuman() { return false; }
    public boolean isAllPage() { return false; }
}
