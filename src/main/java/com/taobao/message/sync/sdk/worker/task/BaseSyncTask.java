/*
 * Abstract base for sync tasks that stores the namespace, account type and account id given at
 * construction and returns them through the login-data and merge-task getters. Subclasses supply
 * execute.
 */
package com.taobao.message.sync.sdk.worker.task;

import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.common.filter.LoginDataProvider;

/**
 *
 * 只负责定义类型属性相关的内容
 *
 */

abstract public class BaseSyncTask<T extends IMergeTaskV2> implements LoginDataProvider, IMergeTaskV2<T> {
    public int accountType;
    public String accountId;
    public int namespace;
    public boolean isFirstSync;

    public BaseSyncTask(int namespace, int accountType, String accountId) {
        this.namespace=namespace;
        this.accountType=accountType;
        this.accountId=accountId;
    }


    abstract public void execute(TaskContext context);

    @Override
    public int getAccountType() {
        return accountType;
    }

    @Override
    public int getNamespace() {
        return namespace;
    }

    @Override
    public String getUserId() {
        // The user id reported to login-data consumers is the account id passed to the
        // constructor.
        return accountId;
    }

    /**
     * Returns false, so a task is not merged with others unless a subclass overrides this.
     */
    @Override
    public boolean isTaskSupportMerge() {
        return false;
    }

    public void setFirstSync(boolean isFirstSync){
        this.isFirstSync=isFirstSync;
    }
}
