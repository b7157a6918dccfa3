package com.taobao.message.sync;

import com.taobao.message.sync.common.TaskContext;

/**
 * Syncs an account's sessions; true when it has taken the work on.
 */
public interface SyncSessionHandler {
    boolean syncSession(int namespace, int accountType, String accountId, TaskContext taskContext);
}
