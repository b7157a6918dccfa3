/*
 * Pairs a pushed sync model with the SyncContext it arrived under. Both are set once, and either
 * may be null; SyncModelUtils.getSyncModelSyncIds turns a missing model into -1.
 */
package com.taobao.message.sync.sdk.pushandpullv2;

import com.taobao.message.sync.sdk.model.BaseSyncModel;
import com.taobao.message.sync.sdk.model.SyncContext;

/**
 * A pushed sync model together with the context it came in.
 */
public class SyncInfo {
    private final SyncContext syncContext;
    private final BaseSyncModel syncModel;

    public SyncInfo(SyncContext syncContext, BaseSyncModel syncModel) {
        this.syncContext = syncContext;
        this.syncModel = syncModel;
    }

    public SyncContext getSyncContext() {
        return syncContext;
    }

    public BaseSyncModel getSyncModel() {
        return syncModel;
    }
}
