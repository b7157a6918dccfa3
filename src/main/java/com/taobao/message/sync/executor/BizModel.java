/*
 * Holds one sync record: the sync id, serialize type and data are fixed at construction, while the
 * first-sync and has-more flags, the source task id and the sync context are set afterwards and
 * stay false or null until then.
 */
package com.taobao.message.sync.executor;

import com.taobao.message.sync.sdk.model.SyncContext;

/**
 * One business record of a sync: its sync id, how its data is serialized, the data, and where it
 * came from.
 */
public class BizModel {
    private final long syncId;
    private final int dataSerializeType;
    private final String bizData;
    private boolean firstSync;
    private boolean hasMore;
    private String fromTaskId;
    private SyncContext syncContext;

    /**
     * Takes only the three fixed values; bizData is kept as given, with no check for null.
     */
    public BizModel(long syncId, int dataSerializeType, String bizData) {
        this.syncId = syncId;
        this.dataSerializeType = dataSerializeType;
        this.bizData = bizData;
    }

    public long getSyncId() {
        return syncId;
    }

    public int getDataSerializeType() {
        return dataSerializeType;
    }

    public String getBizData() {
        return bizData;
    }

    public boolean isFirstSync() {
        return firstSync;
    }

    public void setFirstSync(boolean firstSync) {
        this.firstSync = firstSync;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getFromTaskId() {
        return fromTaskId;
    }

    public void setFromTaskId(String fromTaskId) {
        this.fromTaskId = fromTaskId;
    }

    public SyncContext getSyncContext() {
        return syncContext;
    }

    public void setSyncContext(SyncContext syncContext) {
        this.syncContext = syncContext;
    }
}
