/*
 * Sync task for one pushed command model. It tags the model with a new monitoring task id, then
 * drops the model when the local in-memory "im" sync id has already reached the pushed id.
 * Otherwise it points the shared AccsDataBlockingQueue at this task's account and puts the model
 * there. Merging with another task keeps, for each type key, the larger sync id of the two models,
 * written into this task's map.
 */
package com.taobao.message.sync.sdk.pushandpull;

import com.taobao.message.kit.monitor.utim.IMUTMonitorManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.sdk.model.BaseSyncModel;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.model.SyncModelUtils;
import com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody;
import com.taobao.message.sync.sdk.worker.task.BaseSyncTask;

import java.util.Map;

public class AccsOnDataTask extends BaseSyncTask<AccsOnDataTask> {
    private final String TAG = "AccsOnDataTask";
    private CommandSyncModel mCommandSyncModel;

    public AccsOnDataTask(int namespace, int accountType, String accountId, CommandSyncModel commandSyncModel) {
        super(namespace, accountType, accountId);
        this.mCommandSyncModel = commandSyncModel;
    }

    @Override
    public void execute(TaskContext context) {
        // curSyncId是下发的，localSyncId 是本地的
        long localSyncId = SyncDataSource.getInstance().getMemSyncId(namespace, accountType, accountId, "im");
        long curSyncId = SyncModelUtils.getSyncModelSyncId(mCommandSyncModel);
        MessageLog.i(TAG, "Accs 下发的SyncId和local的SyncId进行比较 localSyncId: " + localSyncId + " 下发的syncId：" + curSyncId);
        // A fresh monitoring task id per run ties the later queue reports to this push.
        String taskId = IMUTMonitorManager.getTaskId();
        if (mCommandSyncModel != null) {
            mCommandSyncModel.setFromTaskId(taskId);
            IMUTMonitorManager.getInstance().parseMonitorFromBizData(taskId,mCommandSyncModel.getBizDataV2(), "accsData");
        }
        // Example: with local 12, a pushed id of 12 or 11 is stale and is reported as "error-2",
        // while 13 is queued.
        if (localSyncId >= curSyncId) {
            //上报埋点
            context.onComplete();
            IMUTMonitorManager.getInstance().commitMonitorFail(taskId, "error-2", "localSyncId>curSyncId", "1");
            return;
        }
        //正常情况，放入队列
        AccsDataBlockingQueue.getInstance().init(namespace, accountType, accountId);
        AccsDataBlockingQueue.getInstance().put(this.mCommandSyncModel);
        // put drains the buffer synchronously, so completion is signalled after a contiguous batch
        // has been handed to the executor or parked.
        context.onComplete();
    }

    @Override
    public void mergeTask(AccsOnDataTask anotherTask) {
        BaseSyncModel<CommandSyncMsgBody> anotherSyncMode = anotherTask.mCommandSyncModel;
        // A task without a model contributes nothing to the merge.
        if (anotherSyncMode == null) {
            return;
        }
        CommandSyncMsgBody syncBody = mCommandSyncModel.getSyncBody();
        CommandSyncMsgBody anotherSyncBody = anotherSyncMode.getSyncBody();
        Map<String, Long> syncId = syncBody.getTypeAndIdMap();
        Map<String, Long> anotherSyncId = anotherSyncBody.getTypeAndIdMap();
        if (syncId != null && anotherSyncId != null) {
            // Ids are merged only when both bodies carry a map; otherwise this task keeps its own
            // ids.
            mergeSyncIds(syncId, anotherSyncId);
        }
    }

    /**
     * Changes this model's map in place. For example, {im:5} merged with {im:7, x:2} becomes
     * {im:7, x:2}, while merging {im:3} leaves im at 5.
     */
    private void mergeSyncIds(Map<String, Long> syncIds, Map<String, Long> anotherSyncIds) {
        for (Map.Entry<String, Long> entry : anotherSyncIds.entrySet()) {
            Long sameSyncId = syncIds.get(entry.getKey());
            if (sameSyncId == null) {
                syncIds.put(entry.getKey(), entry.getValue());
                continue;
            }

            if (entry.getValue() > sameSyncId) {
                syncIds.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
