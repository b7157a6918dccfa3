/*
 * Singleton buffer that orders pushed command models by sync id and forwards them to the task
 * executor only when they continue exactly from the local in-memory "im" sync id. Each put adds a
 * model and then, under the instance lock, drains the whole buffer into dealQueue1. A contiguous
 * batch becomes BizModels and is executed. A gap parks the batch and schedules a single retry 500
 * ms later, which drains the buffer again on the background pool. If the retry still finds a gap,
 * a full sync with fromType 4 is requested and the buffered models are dropped. init must run
 * before put so the account fields are set.
 */
package com.taobao.message.sync.sdk.pushandpull;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.monitor.utim.IMUTMonitorManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.executor.BizModel;
import com.taobao.message.sync.executor.TaskExecutorFacade;
import com.taobao.message.sync.sdk.SyncSdkFacade;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.model.SyncContext;
import com.taobao.message.sync.sdk.model.SyncModelUtils;
import com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccsDataBlockingQueue {
    private static volatile AccsDataBlockingQueue instance;
    /**
     * Copy-on-write, so reads outside the lock, such as the size logged by the delayed task, see a
     * consistent snapshot.
     */
    private List<CommandSyncModel> mAccsDatas = new CopyOnWriteArrayList<>();
    /**
     * While true, each drained batch is put back into the buffer without processing. It is set on
     * a gap and cleared when the 500 ms delay fires.
     */
    private volatile boolean blockDealQueue = false;
    /**
     * Keeps at most one delayed retry pending at a time.
     */
    private volatile boolean delayingQueue = false;

    private Handler handler;
    /**
     * Account served by the queue, used for sync id lookups, sync id saves and the fallback sync.
     * Each init call overwrites it for everything still buffered.
     */
    private int namespace;
    private int accountType;
    private String accountId;

    private AccsDataBlockingQueue() {

    }

    public static AccsDataBlockingQueue getInstance() {
        if (instance == null) {
            synchronized (AccsDataBlockingQueue.class) {
                if (instance == null) {
                    instance = new AccsDataBlockingQueue();
                }
            }
        }
        return instance;
    }

    public void init(int namespace, int accountType, String accountId) {
        this.namespace = namespace;
        this.accountType = accountType;
        this.accountId = accountId;
    }


    /**
     * Synchronized, and the drain runs on the caller's thread, so a put and the delayed re-drain
     * never interleave.
     */
    public synchronized void put(CommandSyncModel commandSyncModel) {
        mAccsDatas.add(commandSyncModel);
        notifyConsumer();
    }

    /**
     * @param isRrepareData 是否是延时队列中的消费
     */
    private void dealQueue1(List<CommandSyncModel> aggreDataList, boolean isRrepareData) {
        if (aggreDataList == null || aggreDataList.isEmpty()) {
            MessageLog.e("AccsOnDataTask", "AccsDataBlockingQueue 队列是空的，直接返回");
            return;
        }

        // While a retry is pending, the batch waits in the buffer for that retry instead of being
        // checked again.
        if (blockDealQueue) {
            mAccsDatas.addAll(aggreDataList);
        } else {
            // 首先重新拍个序
            sortAccsData(aggreDataList);
            // Example: with a local id of 10, ids 11,12,13 continue; 11,13 or 12,13 do not.
            boolean isContinue = isAccsDataListConitnue(aggreDataList);
            if (isContinue) {
                // A successful batch advances the in-memory id to its last sync id, so the next
                // put can continue from there.
                boolean success = handleDataSyncModelList(aggreDataList);
                if (!success) {
                    //调用sync进行补偿
                    MessageLog.e("AccsOnDataTask", "AccsDataBlockingQueue 当前数据段连续，但是因为入库处理失败，调用sync进行补偿");
                    startSync(aggreDataList);
                    if (!aggreDataList.isEmpty()) {
                        for (int i = 0; i < aggreDataList.size(); i++) {
                            IMUTMonitorManager.getInstance().commitMonitorFail(aggreDataList.get(i).getFromTaskId(), "201", "AccsDataBlockingQueue 当前数据段连续，但是因为入库处理失败，调用sync进行补偿", "200");
                        }
                    }
                }
            } else {
                // 如果是延时队列里面来的消息，就不差了
                if (isRrepareData) {
                    // On the retry pass a remaining gap is not waited on again; a full sync
                    // replaces the batch.
                    MessageLog.e("AccsOnDataTask", "AccsDataBlockingQueue 调用sync 进行处理");
                    startSync(aggreDataList);
                    if (!aggreDataList.isEmpty()) {
                        for (int i = 0; i < aggreDataList.size(); i++) {
                            IMUTMonitorManager.getInstance().commitMonitorFail(aggreDataList.get(i).getFromTaskId(), "51", "AccsDataBlockingQueue 调用sync 进行处理", "50");
                        }
                    }
                } else {
                    // 否则直接把数据放到等待队列中
                    blockDealQueue = true;
                    // The batch is parked in the buffer so later puts drain it together with newer
                    // models and can fill the gap.
                    mAccsDatas.addAll(aggreDataList);
                    // 500ms 后再试一次，如果还补不上，就调用sync
                    if (!delayingQueue) {
                        // Set before posting, so gaps found during the wait do not schedule a
                        // second retry.
                        delayingQueue = true;
                        MessageLog.e("AccsOnDataTask", "AccsDataBlockingQueue 不连续，启动延时流程");
                        // The delay runs on the main looper, and the work is then moved to the
                        // background pool below.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Both flags are cleared before the re-drain, so the retry
                                // processes the buffer instead of parking it again.
                                delayingQueue = false;
                                blockDealQueue = false;
                                AccsDataThreadPool.doBackGroundTask(new BaseMsgRunnable() {
                                    @Override
                                    public void execute() {
                                        MessageLog.e("AccsOnDataTask", "AccsDataBlockingQueue 500ms延时结束，重新处理队列，此时queue 队列size " + (mAccsDatas == null ? "0" : mAccsDatas.size()));
                                        // Takes the same lock as put, so the retry drain cannot
                                        // interleave with a concurrent put.
                                        synchronized (AccsDataBlockingQueue.this) {
                                            // Passing true marks this as the retry pass, so a gap
                                            // now leads to a full sync.
                                            dealQueue1(getAllAccsDatas(), true);
                                        }
                                    }
                                });
                            }
                        }, 500);
                    }
                }

            }
        }
    }

    /**
     * Returns every buffered model and empties the buffer in one locked step, so no model is
     * handed out twice.
     */
    private synchronized List<CommandSyncModel> getAllAccsDatas() {
        List<CommandSyncModel> datas = null;
        if (mAccsDatas != null) {
            datas = new ArrayList<>(mAccsDatas);
            mAccsDatas.clear();
        }
        return datas;
    }

    private void notifyConsumer() {
        // Every put drains the entire buffer, not just the newly added model.
        dealQueue1(getAllAccsDatas(), false);
    }

    private void sortAccsData(List<CommandSyncModel> accsDatas) {
        // Sorts the list in place by ascending sync id, so the contiguity check can compare
        // neighbours.
        Collections.sort(accsDatas, new Comparator<CommandSyncModel>() {
            @Override
            public int compare(CommandSyncModel s1, CommandSyncModel s2) {
                return Long.compare(SyncModelUtils.getSyncModelSyncId(s1), SyncModelUtils.getSyncModelSyncId(s2));
            }
        });
    }

    /**
     * Runs a full sync with fromType 4 in the background, then discards both this batch and
     * whatever was buffered when this was called.
     */
    private void startSync(final List<CommandSyncModel> accsDatas) {
        // Snapshot taken now, so models put after this call stay buffered when the background task
        // removes these.
        final List<CommandSyncModel> buffered = new ArrayList<>(mAccsDatas);
        AccsDataThreadPool.doBackGroundTask(new BaseMsgRunnable() {


            @Override
            public void execute() {
                // The full sync runs before the clearing below, on the background thread.
                SyncSdkFacade.getInstance().sync(namespace, accountType, accountId, 4);
                // 清空队列
                synchronized (AccsDataBlockingQueue.this) {
                    // This empties the caller's list, not a copy.
                    accsDatas.clear();
                    mAccsDatas.removeAll(buffered);
                }
            }
        });

    }

    /**
     * Each id must be exactly one more than the previous, and the first must be exactly one more
     * than the local in-memory "im" id. With local 10, [11,12] passes, [11,13] fails on the second
     * step, [12,13] fails at the start check, [11,11] fails as a duplicate, and an empty list
     * fails.
     */
    private boolean isAccsDataListConitnue(List<CommandSyncModel> aggDatas) {
        if (aggDatas == null || aggDatas.isEmpty()) {
            return false;
        }
        // -1 marks that no element has been read yet; the first model only seeds formerId.
        long formerId = -1;
        for (CommandSyncModel commandSyncModel : aggDatas) {
            long curId;
            if (formerId == -1) {
                formerId = SyncModelUtils.getSyncModelSyncId(commandSyncModel);
            } else {
                curId = SyncModelUtils.getSyncModelSyncId(commandSyncModel);
                if (curId - formerId != 1) {
                    return false;
                } else {
                    formerId = curId;
                }
            }
        }
        // Compared against the in-memory "im" sync id, the same value that handleDataSyncModelList
        // advances.
        long localId = SyncDataSource.getInstance().getMemSyncId(namespace, accountType, accountId, "im");
        long startId = SyncModelUtils.getSyncModelSyncId(aggDatas.get(0));
        if (startId - localId == 1) {
            return true;
        }

        return false;
    }


    /**
     * Turns each model into a BizModel and runs them as one executor batch. Null models are
     * skipped, and models without body or payload are skipped after a monitor failure in non-debug
     * builds. Returns false only for a null or empty list, and true otherwise, even when every
     * model was skipped.
     */
    @SuppressWarnings("unchecked")
    private boolean handleDataSyncModelList(List<CommandSyncModel> syncModels) {
        if (syncModels != null && !syncModels.isEmpty()) {
            List<BizModel> bizModels = new ArrayList<>();
            Long syncId
                    ;
            for (CommandSyncModel syncModel : syncModels) {
                if (syncModel == null) {
                    continue;
                }
                syncId = syncModel.getSyncBody().getTypeAndIdMap().get("im");
                // The in-memory id is saved for every model before the payload check, so even a
                // skipped model moves it to its own "im" id.
                SyncDataSource.getInstance().saveMemSyncId(namespace, accountType, accountId, "im", syncId);
                String bizDataV2 = syncModel.getBizDataV2();
                // Debug builds throw at once; other builds report the failure under the model's
                // task id and move on to the next model.
                if (syncModel.getSyncBody() == null || TextUtils.isEmpty(bizDataV2)) {
                    if (Env.isDebug()) {
                        throw new RuntimeException("syncModel.body or syncModel.data is null");
                    } else {
                        MessageLog.e("AccsOnDataTask", "AccsDataBlockingQueue syncModel.body or syncModel.data is null");
                        IMUTMonitorManager.getInstance().commitMonitorFail(syncModel.getFromTaskId(), "error-21", "AccsDataBlockingQueue syncModel.body or syncModel.data is null", "20");
                        continue;
                    }
                }
                BizModel bizModel = new BizModel(syncId, 1, bizDataV2);
                // Each pushed model is marked as neither a first sync nor having more data.
                bizModel.setFirstSync(false);
                bizModel.setHasMore(false);
                bizModels.add(bizModel);
                bizModel.setFromTaskId(syncModel.getFromTaskId());
                IMUTMonitorManager.getInstance().updateMonitorProgressStep(syncModel.getFromTaskId(), "20");
            }

            if (!bizModels.isEmpty()) {
                // One random batch id groups all BizModels from this call.
                String batchId = String.valueOf(UUID.randomUUID());
                MessageLog.i("AccsOnDataTask", "AccsDataBlockingQueue bizModels 往数据MessageAndSessionTask 处理 bizModels size： " + bizModels.size());
                // The whole batch runs under a "server_sync_push" sync context for the "im" type.
                TaskExecutorFacade.getInstance().execute(namespace, accountType, accountId, "im", bizModels, new SyncContext("server_sync_push"), false, batchId);
            }
            return true;


        } else {
            return false;
        }
    }
}
