/*
 * Buffers pushed command sync models for one namespace, account type and account id in a queue
 * ordered by syncId. It releases only runs that continue directly after the in-memory "im" syncId,
 * and hands each run to the task executor as one batch. insertMsg and loopOnce both read that
 * syncId, pause the watchdog, drop queued entries at or below it, then call handleQueueDataReady.
 * handleQueueDataReady removes and processes the consecutive run and restarts the watchdog if
 * entries remain behind a gap. A watchdog timeout, or a push that arrives during a rebase,
 * requests a background sync instead, and while the handler is closed, inserts are queued but not
 * processed.
 */
package com.taobao.message.sync.sdk.pushandpullv2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync.RebaseStatusHelper;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.executor.BizModel;
import com.taobao.message.sync.executor.TaskExecutorFacade;
import com.taobao.message.sync.sdk.SyncSdkFacade;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.model.SyncContext;
import com.taobao.message.sync.sdk.model.SyncModelUtils;
import com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody;
import com.taobao.message.sync.util.KeyGenerator;
import com.taobao.message.sync.util.SyncPushConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccsQueueHandler implements IAccsDataCmdHandler, AccsWatchDog.OnWatchDogListener {
    /**
     * Keyed by KeyGenerator on namespace, account type and account id; getInstance adds at most
     * one handler per key, and nothing in this class removes one.
     */
    private static final Map<String, AccsQueueHandler> INSTANCE_MAP = new ConcurrentHashMap<>();
    private final String TAG = "AccsDataCmdHandler";
    /**
     * Starts open; while false, insertMsg still queues data and loopOnce does nothing, until open
     * is called.
     */
    private boolean mIsOpen = true;
    private int mNamespace;
    private int mAccountType;
    private String mAccountId;
    private AccsSortedQueue mQueue;
    private AccsWatchDog mAccsWatchDog;

    public AccsQueueHandler(int namespace, int accountType, String accountId) {
        mNamespace = namespace;
        mAccountType = accountType;
        mAccountId = accountId;
        mQueue = new AccsSortedQueue();
        // The threshold comes from SyncPushConfig, and registering this handler routes the
        // watchdog's timeout to onTimeOut.
        mAccsWatchDog = new AccsWatchDog(SyncPushConfig.getAccsWatchDogThreshold());
        mAccsWatchDog.setOnWatchDogListener(this);
    }

    /**
     * Runs the sync on a background thread through Coordinator so the caller returns at once; the
     * reason string is only logged.
     */
    private void appendSyncCommandTask(String reason) {
        releaseLog(reason + " append new syncCommand");
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                SyncSdkFacade.getInstance().sync(mNamespace, mAccountType, mAccountId, 4);
            }
        });
    }

    private void debugLog(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        MessageLog.d(TAG, log);
    }

    /**
     * The first lookup skips the lock when the handler already exists; the second lookup under the
     * class lock stops two threads that both missed from creating two handlers for one key.
     */
    public static AccsQueueHandler getInstance(int namespace, int accountType, String accountId) {
        String key = KeyGenerator.generate(namespace, accountType, accountId);
        AccsQueueHandler accsQueueHandler = INSTANCE_MAP.get(key);
        if (accsQueueHandler == null) {
            synchronized (AccsQueueHandler.class) {
                accsQueueHandler = INSTANCE_MAP.get(key);
                if (accsQueueHandler == null) {
                    accsQueueHandler = new AccsQueueHandler(namespace, accountType, accountId);
                    INSTANCE_MAP.put(key, accsQueueHandler);
                }
            }
        }
        return accsQueueHandler;
    }

    /**
     * Returns false only for null or empty input. It returns true even if every entry was skipped.
     * The in-memory syncId is saved before the data check, so an entry skipped for data still moves
     * it forward. Example: entries 11 and 12, where 12 has empty data, leave it at 12 and execute
     * only 11.
     */
    private boolean handleContinuousSyncDataList(List<SyncInfo> continuousSyncDataList) {
        if (continuousSyncDataList == null || continuousSyncDataList.isEmpty()) {
            return false;
        }
        List<BizModel> bizModels = new ArrayList<>();
        for (SyncInfo syncInfo : continuousSyncDataList) {
            if (syncInfo == null) {
                continue;
            }
            // The casts rely on insertMsg, the only method here that adds to mQueue, storing
            // CommandSyncModel instances.
            CommandSyncModel syncModel = (CommandSyncModel) syncInfo.getSyncModel();
            CommandSyncMsgBody syncBody = (CommandSyncMsgBody) syncModel.getSyncBody();
            Long syncId = null;
            if (syncBody != null) {
                // The "im" id is saved as the in-memory syncId before the data check below, so the
                // next getContinuousSyncDataList call starts after it.
                syncId = syncBody.getTypeAndIdMap().get("im");
                debugLog("save memory syncid:" + syncId);
                SyncDataSource.getInstance().saveMemSyncId(mNamespace, mAccountType, mAccountId,
                        "im", syncId);
            }
            // A debug build fails fast with an exception; otherwise the entry is logged and left
            // out of the batch.
            if (syncModel.getSyncBody() == null
                    || TextUtils.isEmpty(syncModel.getBizDataV2())) {
                if (Env.isDebug()) {
                    throw new RuntimeException("syncModel.body or syncModel.data is null");
                }
                MessageLog.e(TAG, "AccsDataBlockingQueue syncModel.body or syncModel.data is null");
                continue;
            }
            // Each model becomes a BizModel marked as neither a first sync nor having more, with
            // its own SyncContext carrying the data id and the syncId.
            BizModel bizModel = new BizModel(syncId, 1,
                    syncModel.getBizDataV2());
            bizModel.setFirstSync(false);
            bizModel.setHasMore(false);
            SyncContext syncContext = new SyncContext(syncModel.getDataId(), "server_sync_push", true);
            syncContext.syncId = String.valueOf(syncId);
            bizModel.setSyncContext(syncContext);
            bizModels.add(bizModel);
            bizModel.setFromTaskId(syncModel.getFromTaskId());
        }
        // Nothing is executed when every entry was skipped; otherwise the whole run goes out in
        // one call under a fresh random task id.
        if (!bizModels.isEmpty()) {
            String taskId = String.valueOf(UUID.randomUUID());
            MessageLog.i(TAG, "bizModels 往数据MessageAndSessionTask 处理 bizModels size： " + bizModels.size());
            continuousSyncDataList.get(0).getSyncModel();
            TaskExecutorFacade.getInstance().execute(mNamespace, mAccountType, mAccountId,
                    "im", bizModels,
                    new SyncContext(null, "server_sync_push", true), false, taskId);
        }
        return true;
    }

    /**
     * Example: with memSyncId 10 and queue {11, 12, 14}, the run [11, 12] is removed and
     * processed; 14 stays behind the gap at 13, so the watchdog is started.
     */
    private void handleQueueDataReady(long memSyncId) {
        debugLog("handleQueueDataReady mQueue list: " + mQueue.getSyncIds().toString());
        // With nothing queued there is nothing to wait for, so the watchdog is stopped.
        if (mQueue.isEmpty()) {
            mAccsWatchDog.stopWatch();
            return;
        }
        List<SyncInfo> continuousSyncDataList = mQueue.getContinuousSyncDataList(memSyncId + 1);
        if (!continuousSyncDataList.isEmpty()) {
            debugLog("continuous is not empty, handle it");
            mAccsWatchDog.stopWatch();
            List<Long> continuousSyncIdList = SyncModelUtils.getSyncModelSyncIds(continuousSyncDataList);
            releaseLog("continuous syncIds:" + continuousSyncIdList.toString());
            // The run is taken out of the queue before processing, so it leaves the queue even if
            // some of its entries are then skipped for missing data.
            mQueue.removeList(continuousSyncIdList);
            handleContinuousSyncDataList(continuousSyncDataList);
        } else {
            debugLog("continuous is empty, ignore");
        }
        debugLog("handle queue left, mQueue list: " + mQueue.getSyncIds().toString());
        // Leftover entries mean a gap before the next id; the watchdog keeps running only while
        // such entries wait.
        if (mQueue.isEmpty()) {
            mAccsWatchDog.stopWatch();
        } else {
            mAccsWatchDog.startWatch();
        }
    }

    private void releaseLog(String log) {
        MessageLog.e(TAG, log);
    }

    private void trackTimeOut() {
        ConfigManager.getInstance().getUtTrackProvider();
    }

    @Override
    public void close() {
        // Queued entries are kept for when the handler is opened again.
        debugLog("close from outside");
        mIsOpen = false;
        mAccsWatchDog.stopWatch();
    }

    /**
     * During a rebase, the pushed model is not queued at all; a background sync is requested in
     * its place. Otherwise the steps run in this order: read memSyncId, pause the watchdog, queue
     * the model, drop ids at or below memSyncId, and process only when open. Example: with
     * memSyncId 10, a push with id 9 is removed at once.
     */
    public void insertMsg(SyncContext syncContext, @NonNull CommandSyncModel syncModel) {
        debugLog("insertMsg, model:" + syncModel);
        if (RebaseStatusHelper.isRebasing()) {
            debugLog("insertMsg rebasing, add task");
            appendSyncCommandTask("insertMsg rebasing");
            return;
        }
        long memSyncId = SyncDataSource.getInstance().getMemSyncId(mNamespace, mAccountType, mAccountId,
                "im");
        mAccsWatchDog.pauseWatch();
        // Entries are keyed by syncId, so a repeated push with the same id replaces the earlier
        // entry.
        mQueue.addData(new SyncInfo(syncContext, syncModel));
        // 丢弃已同步过的数据
        debugLog("insertMsg, remove LessThanOrEquals:" + memSyncId);
        mQueue.removeLessThanOrEquals(memSyncId);
        // A closed handler returns with the watchdog still paused, leaving the data for a later
        // insertMsg or loopOnce after open.
        if (!mIsOpen) {
            debugLog("insertMsg not open, hold");
            return;
        }
        handleQueueDataReady(memSyncId);
    }

    @Override
    public boolean isOpen() {
        return mIsOpen;
    }

    /**
     * Reruns the trim and release steps against the current in-memory syncId without adding data;
     * unlike insertMsg, it returns before touching the watchdog when closed or rebasing.
     */
    public void loopOnce() {
        debugLog("loopOnce");
        if (!mIsOpen) {
            debugLog("loopOnce not open, return");
            return;
        }
        if (RebaseStatusHelper.isRebasing()) {
            debugLog("loopOnce rebasing, return");
            return;
        }
        long memSyncId = SyncDataSource.getInstance().getMemSyncId(mNamespace, mAccountType, mAccountId,
                "im");
        mAccsWatchDog.pauseWatch();
        debugLog("loopOnce, remove LessThanOrEquals:" + memSyncId);
        mQueue.removeLessThanOrEquals(memSyncId);
        handleQueueDataReady(memSyncId);
    }

    @Override
    public void onTimeOut() {
        trackTimeOut();
        appendSyncCommandTask("onTimeOut");
    }

    @Override
    public void open() {
        // Only sets the flag; held entries are processed on the next insertMsg or loopOnce.
        debugLog("open from outside");
        mIsOpen = true;
    }
}
