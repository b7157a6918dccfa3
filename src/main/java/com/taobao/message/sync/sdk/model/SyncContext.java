package com.taobao.message.sync.sdk.model;

/**
 * Where a sync came from: its trigger ("auto_refresh", "server_sync_push"…), the pushed data id and
 * sync id, and whether the data came in the push itself.
 */
public class SyncContext {
    public String dataId;
    public String syncId;
    public String triggerType;
    public boolean directPush;

    public SyncContext(String triggerType) {
        this(null, triggerType, false);
    }

    public SyncContext(String dataId, String triggerType) {
        this(dataId, triggerType, false);
    }

    public SyncContext(String dataId, String triggerType, boolean directPush) {
        this(dataId, null, triggerType, directPush);
    }

    public SyncContext(String dataId, String syncId, String triggerType, boolean directPush) {
        this.dataId = dataId;
        this.syncId = syncId;
        this.triggerType = triggerType;
        this.directPush = directPush;
    }
}
