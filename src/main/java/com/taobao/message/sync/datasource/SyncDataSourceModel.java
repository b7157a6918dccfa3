package com.taobao.message.sync.datasource;

/**
 * Sync progress of one data type of an account: the sync id stored locally, the one reached in
 * memory, the one that failed (-1 for none of each), and the status (1 once initialised).
 */
public class SyncDataSourceModel {
    private String syncDataType;
    private long localSyncId = -1L;
    private long memSyncId = -1L;
    private long errorSyncId = -1L;
    private int status;

    public SyncDataSourceModel() {
    }

    public SyncDataSourceModel(String syncDataType) {
        this.syncDataType = syncDataType;
    }

    public String getSyncDataType() {
        return syncDataType;
    }

    public void setSyncDataType(String syncDataType) {
        this.syncDataType = syncDataType;
    }

    public long getLocalSyncId() {
        return localSyncId;
    }

    public void setLocalSyncId(long localSyncId) {
        this.localSyncId = localSyncId;
    }

    public long getMemSyncId() {
        return memSyncId;
    }

    public void setMemSyncId(long memSyncId) {
        this.memSyncId = memSyncId;
    }

    public long getErrorSyncId() {
        return errorSyncId;
    }

    public void setErrorSyncId(long errorSyncId) {
        this.errorSyncId = errorSyncId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
