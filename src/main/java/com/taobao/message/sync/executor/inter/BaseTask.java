/*
 * Base for one unit of sync work. It carries the account identifiers, sync data type, the
 * BizModels it covers, the sync context, broadcast flag and task id, all set by the plugin manager
 * and executor after creation and before it runs. Subclasses supply execute. It also serves login
 * data through LoginDataProvider and derives the maximum sync id and the list of sync ids from its
 * models.
 */
package com.taobao.message.sync.executor.inter;

import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.common.filter.LoginDataProvider;
import com.taobao.message.sync.executor.BizModel;
import com.taobao.message.sync.sdk.model.SyncContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础任务
 *
 */
public abstract class BaseTask implements LoginDataProvider {

    /**
     * Public, mutable fields that are filled in through the setters after a factory creates the
     * task.
     */
    public List<BizModel> bizModels = null;

    public int namespace;

    public String syncDataType;

    public String accountId;

    public int accountType;

    public SyncContext syncContext = null;

    public boolean needBroadcast = false;

    public String taskId;

    public String getAccountId() {
        return accountId;
    }

    @Override
    public int getAccountType() {
        return accountType;
    }

    public List<BizModel> getBizModels() {
        return bizModels;
    }

    @Override
    public int getNamespace() {
        return namespace;
    }

    public SyncContext getSyncContext(){
        return syncContext;
    }

    public boolean isNeedBroadcast() {
        return needBroadcast;
    }

    public String getTaskId() {
        return taskId;
    }

    @Override
    public String getUserId() {
        // Turns a null accountId into the string "null" rather than returning null.
        return String.valueOf(accountId);
    }

    public abstract void execute(TaskContext taskContext);

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setBizModels(List<BizModel> bizModels) {
        this.bizModels = bizModels;
    }


    public void setNamespace(int namespace) {
        this.namespace = namespace;
    }

    public void setNeedBroadcast(boolean needBroadcast) {
        this.needBroadcast = needBroadcast;
    }

    public void setSyncContext(SyncContext syncContext) {
        this.syncContext = syncContext;
    }

    public void setSyncDataType(String syncDataType) {
        this.syncDataType = syncDataType;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Starts from -1 and keeps the largest id seen. For ids 3, 8 and 5 it returns 8; with null or
     * empty models it returns -1, which finishTask treats as nothing to save.
     */
    public long getMaxSyncId() {
        long maxSyncId = -1;
        if (bizModels != null && !bizModels.isEmpty()) {
            for (BizModel bizModel : bizModels) {
                if (bizModel.getSyncId() > maxSyncId) {
                    maxSyncId = bizModel.getSyncId();
                }
            }
        }

        return maxSyncId;
    }

    public String getSyncDataType() {
        return syncDataType;
    }

    /**
     * null when no model list is set; otherwise one id per model in list order, with duplicates
     * kept.
     */
    public List<Long> getSyncIds(){
        if(bizModels == null) return null;
        List<Long> ids = new ArrayList<>();
        for (BizModel bizModel : bizModels) {
            ids.add(bizModel.getSyncId());
        }
        return ids;
    }
}
