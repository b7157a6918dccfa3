package com.taobao.message.sync.sdk.worker.task;

import com.taobao.message.sync.sdk.model.BaseSyncModel;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.model.SyncContext;

/**
 * Makes the sync task for a received model: a sync command for a command model (none is known for
 * other models, and they get none).
 */
public class SyncTaskGenerator {
    public BaseSyncTask generateTask(int namespace, int accountType, String accountId, BaseSyncModel syncModel, SyncContext syncContext) {
        if (syncModel instanceof CommandSyncModel) {
            return new SyncCommandTask(namespace, accountType, accountId, syncContext, (CommandSyncModel) syncModel);
        }
        return null;
    }
}
