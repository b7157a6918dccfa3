/*
 * Plain holder of one reply page; every field starts at zero, false or null and is filled only
 * through its setter.
 */
package com.taobao.message.msgboxtree.remote.mtop.querySessionList;

import com.taobao.message.msgboxtree.remote.SyncItem;
import com.taobao.message.orm_common.model.SessionModel;

import java.util.List;

/**
 * A page of the session list: the sessions, their sync items, the paging cursor and the account it
 * belongs to.
 */
public class SessionListData {
    private boolean hasMore;
    /**
     * nextStartTime and nextFromSessionList have the same types as the request's startTime and
     * fromSessionList fields.
     */
    private long nextStartTime;
    /**
     * A long, like the syncId taken by the first querySessionList overload of TreeRemoteInterface.
     */
    private long syncId;
    private String nextFromSessionList;
    private String userAccountId;
    /**
     * An int, like the userType and accountType parameters of querySessionList.
     */
    private int userAccountType;
    /**
     * Both lists are returned by reference and are null if never set.
     */
    private List<SessionModel> sessionViewDTOList;
    private List<SyncItem> syncDatas;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public long getNextStartTime() {
        return nextStartTime;
    }

    public void setNextStartTime(long nextStartTime) {
        this.nextStartTime = nextStartTime;
    }

    public long getSyncId() {
        return syncId;
    }

    public void setSyncId(long syncId) {
        this.syncId = syncId;
    }

    public String getNextFromSessionList() {
        return nextFromSessionList;
    }

    public void setNextFromSessionList(String nextFromSessionList) {
        this.nextFromSessionList = nextFromSessionList;
    }

    public String getUserAccountId() {
        return userAccountId;
    }

    public void setUserAccountId(String userAccountId) {
        this.userAccountId = userAccountId;
    }

    public int getUserAccountType() {
        return userAccountType;
    }

    public void setUserAccountType(int userAccountType) {
        this.userAccountType = userAccountType;
    }

    public List<SessionModel> getSessionViewDTOList() {
        return sessionViewDTOList;
    }

    public void setSessionViewDTOList(List<SessionModel> sessionViewDTOList) {
        this.sessionViewDTOList = sessionViewDTOList;
    }

    public List<SyncItem> getSyncDatas() {
        return syncDatas;
    }

    public void setSyncDatas(List<SyncItem> syncDatas) {
        this.syncDatas = syncDatas;
    }
}
