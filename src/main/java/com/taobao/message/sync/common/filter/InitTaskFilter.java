/*
 * Bound at construction to one namespace, account type, account id and data type, and drops each
 * task while SyncDataSource reports that data type as not initialised; the task's content is never
 * read.
 */
package com.taobao.message.sync.common.filter;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync.common.TaskFilter;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.executor.inter.BaseTask;

/**
 * Drops the tasks of one data type of an account until that type's sync data is initialised.
 */
public class InitTaskFilter implements TaskFilter<BaseTask> {
    private final int namespace;
    private final int accountType;
    private final String accountId;
    private final String syncDataType;

    public InitTaskFilter(int namespace, int accountType, String accountId, String syncDataType) {
        this.namespace = namespace;
        this.accountType = accountType;
        this.accountId = accountId;
        this.syncDataType = syncDataType;
    }

    @Override
    public boolean filter(BaseTask task) {
        // Asked again for every task, so tasks start passing as soon as initialisation succeeds,
        // with no reset of the filter needed.
        boolean init = SyncDataSource.getInstance().isInitSuccess(namespace, accountType, accountId, syncDataType);
        if (!init) {
            MessageLog.e("InitTaskFilter", "not initialised, task dropped: ", syncDataType);
        }
        return !init;
    }
}
