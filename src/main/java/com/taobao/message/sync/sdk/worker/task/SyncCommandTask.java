/*
 * Runs a sync pass started by a command model that lists, for each data type, the sync id the
 * server has reached. execute keeps only the types whose in-memory sync id is behind. mtop then
 * requests data from each stored position and reads a per-type status map from the reply.
 * Depending on that reply, it stores the returned models through TaskExecutorFacade, rebuilds the
 * type through reinit, or syncs the session list instead. When the reply flags more data, mtop
 * calls itself for those types, up to ten extra requests per task instance. The outcome reaches
 * the TaskContext and GlobalSynStatusListener through one MtopFinishCallback, and queued tasks of
 * this kind merge by keeping the highest id per type.
 */
package com.taobao.message.sync.sdk.worker.task;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.monitor.ImMonitorTrackUtil;
import com.taobao.message.kit.monitor.MsgKitMonitor;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.monitor.utim.IMUTMonitorManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.sync.MessageSyncFacade;
import com.taobao.message.sync.ReInitHandler;
import com.taobao.message.sync.RebaseStatusHelper;
import com.taobao.message.sync.SyncSessionHandler;
import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.executor.BizModel;
import com.taobao.message.sync.executor.TaskExecutorFacade;
import com.taobao.message.sync.network.syncdata.NetworkSyncDataModel;
import com.taobao.message.sync.sdk.SyncSdkFacade;
import com.taobao.message.sync.sdk.model.BaseSyncModel;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.model.DataSyncModel;
import com.taobao.message.sync.sdk.model.SyncContext;
import com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody;
import com.taobao.message.sync.sdk.model.body.DataSyncMsgBody;
import com.taobao.message.sync.sdk.pushandpullv2.AccsQueueHandler;
import com.taobao.message.sync.smartheart.GlobalSynStatusListener;
import com.taobao.message.sync.util.SyncLoadingUtil;
import com.taobao.message.sync.util.SyncPushConfig;
import com.taobao.message.sync.util.SyncUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The type parameter lets mergeTask receive another SyncCommandTask and fold its ids into this
 * task's command body.
 */
public class SyncCommandTask extends BaseSyncTask<SyncCommandTask> {

    /**
     * Supplies the type-to-id map that execute reads, the from-type reported to
     * GlobalSynStatusListener and the source sent with each request; mergeSyncIds writes into its
     * map in place.
     */
    private CommandSyncModel commandSyncModel;
    private SyncContext syncContext;
    /**
     * Set by mtop after each processed reply: true when a type went to reinit, or when
     * handleDataSyncModels reported that not every type stored data.
     */
    public boolean taskNeedBroadCast = false;
    /**
     * Counts follow-up requests for this task instance; nothing in the shown code resets it, so
     * all execute calls on one instance share a limit of ten follow-ups.
     */
    private int mtopRequestTime = 0;
    /**
     * Set to the wall-clock time on each execute; compared with preRequestId so that the listener
     * hears about errors at most once per execute run.
     */
    private long curRequsetId;
    /**
     * Request id whose outcome was already reported; onSuccess and the first onError of a run both
     * set it to curRequsetId.
     */
    private long preRequestId;
    /**
     * Start timestamp of the request chain, recorded against chainId when a terminal path stores
     * the request time.
     */
    private long mtopBeforeTime;

    public SyncCommandTask(int namespace, int accountType, String accountId, SyncContext syncContext,
                           CommandSyncModel commandSyncModel) {
        super(namespace, accountType, accountId);
        this.commandSyncModel = commandSyncModel;
        this.syncContext = syncContext;
    }

    /**
     * Reports a failure for each returned model when the reply is not stored. Within each
     * non-empty list, models whose bizData is a monitor session are parsed under one shared parent
     * task id, and every other model gets a fresh task id of its own. The failure is then
     * committed for the parent id and for each fresh id. Any exception is swallowed, so reporting
     * cannot interrupt the caller.
     */
    private void commitFailUTMonitor(Map<String, List<DataSyncModel>> map, String code, String msg, String arg) {
        try {
            Iterator<Map.Entry<String, List<DataSyncModel>>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<DataSyncModel>> next = iterator.next();
                List<DataSyncModel> syncModels = next.getValue();
                if (syncModels != null && !syncModels.isEmpty()) {
                    List<String> tasks = new ArrayList<String>();
                    String parentTaskId = IMUTMonitorManager.getTaskId();
                    for (DataSyncModel syncModel : syncModels) {
                        if (syncModel.getSyncBody() != null && !TextUtils.isEmpty(syncModel.getBizData())) {
                            if (IMUTMonitorManager.isMonitorSession(syncModel.getBizData())) {
                                IMUTMonitorManager.getInstance().parseMonitorFromBizData(parentTaskId, syncModel.getBizData(), "syncRequest");
                            } else {
                                String taskId = IMUTMonitorManager.getTaskId();
                                tasks.add(taskId);
                                IMUTMonitorManager.getInstance().parseMonitorFromBizData(taskId, syncModel.getBizData(), "syncRequest");
                            }
                        }
                    }

                    // The parent id is committed even when no model in the list was a monitor
                    // session.
                    IMUTMonitorManager.getInstance().commitMonitorFail(parentTaskId, code, msg, arg);

                    for (int i = 0; i < tasks.size(); i++) {
                        IMUTMonitorManager.getInstance().commitMonitorFail(tasks.get(i), code, msg, arg);
                    }
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Reopens the account's AccsQueueHandler queue and asks SyncSdkFacade for a new sync; used
     * after a reinit ends and by TaskContextWrapper after a task ends.
     */
    private static void handleAccsQueue(int namespace, int accountType, String accountId) {
        AccsQueueHandler.getInstance(namespace, accountType, accountId).open();
        SyncSdkFacade.getInstance().sync(namespace, accountType, accountId, 7);
    }

    @Override
    public void execute(final TaskContext taskContext) {
        MessageLog.i("MessageSync", "SyncCommandTask  execute start...");
        // When sync-on-data is enabled, the account's queue stays closed while this task runs. The
        // context is wrapped so that completing or failing it reopens the queue, which is why
        // every early return below goes through finalContext.
        TaskContext finalContext = taskContext;
        if (SyncPushConfig.isSyncOnDataOpen()) {
            AccsQueueHandler.getInstance(namespace, accountType, accountId).close();
            finalContext = new TaskContextWrapper(taskContext, namespace, accountType, accountId);
        }
        // Assumes the command body is a CommandSyncMsgBody; any other body type throws a
        // ClassCastException here.
        Map<String, Long> modelSyncIds = ((CommandSyncMsgBody) this.commandSyncModel.getSyncBody()).getTypeAndIdMap();
        if (modelSyncIds == null || modelSyncIds.isEmpty()) {
            MessageLog.e("MessageSync", "modelSyncIds = null");
            // An empty map is a hard failure in debug builds; in release builds the task just
            // completes.
            if (Env.isDebug()) {
                throw new RuntimeException("model syncIds is empty");
            }
            finalContext.onComplete();
            return;
        }
        Map<String, Long> needSyncIds = new HashMap<String, Long>();

        // Keeps only the types where the server is ahead. Example: the command says im=120; an
        // in-memory id of 100, or none at all, keeps im, while 120 or higher drops it.
        for (Map.Entry<String, Long> next : modelSyncIds.entrySet()) {
            String id = next.getKey();
            Long ids = next.getValue();
            Long memId = SyncDataSource.getInstance().getMemSyncId(namespace, accountType, accountId, id);
            MessageLog.i("MessageSync", "namespace " + namespace + ", accountType " + accountType + ", accountId " + accountId
                                        + ", memSyncId = " + memId + "; needSyncId = " + ids);
            if (memId == null || memId < ids) {
                needSyncIds.put(next.getKey(), next.getValue());
            } else {
                MessageLog.e("MessageSync", "memSyncId >= needSyncId, return");
            }
        }

        // Nothing is behind, so no request is made and the task completes normally.
        if (needSyncIds.isEmpty()) {
            MessageLog.e("MessageSync", "mtop sync ids is null, will not request mtopAPI,so return");
            finalContext.onComplete();
            return;
        }
        // While reinit's rebasing flag is set, the task completes without a request; reinit's
        // callbacks clear the flag and request a new sync through handleAccsQueue.
        if (RebaseStatusHelper.isRebasing()) {
            MessageLog.e("MessageSync", "execute rebase, return");
            finalContext.onComplete();
            return;
        }
        // A fresh id for each execute lets the callback below tell whether this run's outcome was
        // already reported.
        curRequsetId = System.currentTimeMillis();
        mtopBeforeTime = MsgKitTimeUtil.getCurrentTimeStamp();
        String chainId = MsgKitMonitor.getChainId();
        MsgKitMonitor.putMonitorInCache(chainId);
        final TaskContext finalContext1 = finalContext;
        // Only the type names are passed on; mtop re-reads the in-memory ids, so the request
        // starts from the stored positions rather than from the command's target ids.
        mtop(needSyncIds.keySet(), new MtopFinishCallback() {
            @Override
            public void onError() {
                finalContext1.onError();
                if (preRequestId != curRequsetId) {
                    preRequestId = curRequsetId;
                    if (commandSyncModel != null) {
                        GlobalSynStatusListener.getInstance().onError(commandSyncModel.getFromType());
                    } else {
                        GlobalSynStatusListener.getInstance().onError(0);
                    }
                }
            }

            @Override
            public void onSuccess() {
                // Marking the run as reported here keeps any later onError of the same run from
                // reaching the listener.
                finalContext1.onComplete();
                preRequestId = curRequsetId;
                if (commandSyncModel != null) {
                    GlobalSynStatusListener.getInstance().onSuccess(commandSyncModel.getFromType());
                } else {
                    GlobalSynStatusListener.getInstance().onSuccess(0);
                }
            }
        }, chainId, finalContext);
    }

    /**
     * Completion channel for mtop and all its recursive follow-ups: each path through mtop that
     * returns normally ends in one onError or onSuccess, either directly or through its recursive
     * call.
     */
    public interface MtopFinishCallback {

        void onError();

        void onSuccess();
    }

    /**
     * Requests one page of sync data for the given types and routes the reply. accountId must be
     * logged in and must equal the login adapter's current identifier; otherwise the request fails
     * before any network work.
     */
    private void mtop(final Set<String> types, final MtopFinishCallback callback, final String chainId, final TaskContext taskContext) {

        if (!ConfigManager.getInstance().getLoginAdapter().isLogin(accountId)) {
            MessageLog.e("MessageSync", "mtop request return because is unlogin");
            callback.onError();
            return;
        }
        String currentId = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
        if(!TextUtils.equals(currentId,accountId)){
            MessageLog.e("MessageSync", "mtop request return because is id not match, accountId: " + accountId +", currentId: " + currentId);
            MsgMonitor.commitCount("im", "sync_user_id_not_match", "accountId: " + accountId +", currentId: " + currentId, 1.0);
            callback.onError();
            return;
        }
        Map<String, Long> needSyncIds = new HashMap<String, Long>();

        // Types with no in-memory id, or with an id of -1, are left out, so the map sent may be
        // smaller than types or even empty.
        for (String type : types) {
            Long id = SyncDataSource.getInstance().getMemSyncId(namespace, accountType, accountId, type);
            if (id != null && id != -1) {
                needSyncIds.put(type, id);
            }
        }
        // syncData returns the reply directly, so the rest of mtop, including any recursion, runs
        // on the calling thread.
        NetworkSyncData networkSyncData = new NetworkSyncData();
        if (commandSyncModel != null) {
            GlobalSynStatusListener.getInstance().onStart(commandSyncModel.getFromType());
        }
        NetworkSyncDataModel dataModel = networkSyncData.syncData(namespace, accountType, accountId, needSyncIds, this.commandSyncModel.getSource());
        // A null reply counts as a failed request: the request time and chain cost are recorded
        // before failing.
        if (dataModel == null) {
            MessageLog.e("MessageSync", "sync data mtop return null");
            MsgKitMonitor.putMonitorMtopTime(chainId, mtopBeforeTime);
            ImMonitorTrackUtil.trackChainCostTime("constant_sync2DB", chainId);
            callback.onError();

            return;
        }
        // A non-positive last sync id only commits a metric; processing continues.
        if (dataModel.getLastSyncId() <= 0L) {
            MsgMonitor.commitCount("im", "sync_idzero", "accountId： " + accountId, 1.0);
        }
        // Values 11 and 12 bypass storage; any other value falls through to the status map.
        int fetchType = SyncUtil.getSyncRebaseStatus(dataModel);
        new StringBuilder().append("fetchType: ").append(fetchType);
        // 11: cannot insert, sync the session list instead
        if (fetchType == 11) {
            SyncSessionHandler handler = MessageSyncFacade.getInstance().getSyncSessionHandler();
            if (handler != null) {
                // If there is no session handler, or syncSession returns false, control falls
                // through to normal status-map handling of the same reply.
                if (handler.syncSession(namespace, accountType, accountId, taskContext)) {
                    callback.onSuccess();
                    // The returned models are reported as failed under code 101 because this path
                    // does not store them.
                    commitFailUTMonitor(dataModel.getSyncDataValuesMap(), "101", "不可以执行入库，执行sessionlist","101");
                    return;
                }
            }
        // 12: cannot insert, reinit instead
        } else if (fetchType == 12) {
            // The im type is rebuilt whatever types were requested, and the returned models are
            // reported as failed under code 102.
            reinit("im");
            callback.onSuccess();
            commitFailUTMonitor(dataModel.getSyncDataValuesMap(), "102", "不可以执行入库，执行sessionlist","102");
            return;
        }
        // Status values other than 1 and 2 put a type in neither set; its data is still stored as
        // long as no type needs reinit.
        Map<String, Long> statusMap = dataModel.getSyncDataStatusMap();
        if (statusMap != null && !statusMap.isEmpty()) {
            Set<String> moreSubTypes = new HashSet<String>();
            Set<String> reinitSubTypes = new HashSet<String>();
            for (Map.Entry<String, Long> entry : statusMap.entrySet()) {
                if (entry.getValue() == 1) {
                    //更多消息
                    moreSubTypes.add(entry.getKey());
                } else if (entry.getValue() == 2) {
                    //重建数据
                    reinitSubTypes.add(entry.getKey());
                }
            }

            // 增加防御逻辑
            if (Env.isSeller() && dataModel.getSyncDataValuesMap() != null && !dataModel.getSyncDataValuesMap().isEmpty()) {
                // Applies to sellers only: when a list's last model has sync data type im and the
                // server is too far ahead, im is forced into reinit. Example with the default
                // key_sync_interval of 2000: a lastSyncId of 5000 and a model syncId of 2500
                // differ by 2500, which is at least 2000, so im moves from the more set to the
                // reinit set. The check runs only when the parsed interval is positive.
                for (Map.Entry<String, List<DataSyncModel>> valueEntry : dataModel.getSyncDataValuesMap().entrySet()) {
                    List<DataSyncModel> syncModels = valueEntry.getValue();
                    if (syncModels != null && !syncModels.isEmpty()) {
                        DataSyncModel syncModel = syncModels.get(syncModels.size() - 1);
                        if (syncModel.getSyncBody() != null) {
                            if ("im".equalsIgnoreCase(((DataSyncMsgBody) (syncModel.getSyncBody())).getSyncDataType())) {
                                Long localSyncId = ((DataSyncMsgBody) (syncModel.getSyncBody())).getSyncId();
                                String orangeId = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("key_sync_interval", "2000");
                                int sync = SyncLoadingUtil.parseToInt(orangeId);
                                MessageLog.v("MessageSync", "lastSyncId：", dataModel.getLastSyncId(), " syncId：" + localSyncId, "orangeId:", orangeId);
                                if (sync > 0 && dataModel.getLastSyncId() - localSyncId >= sync) {
                                    reinitSubTypes.add("im");
                                    moreSubTypes.remove("im");
                                }
                            }
                        }
                    }
                }
            }

            boolean hasMore = !moreSubTypes.isEmpty();

            boolean hasData;
            // If any type needs reinit, nothing from this reply is stored, even for types that
            // were fine. reinit runs only for types whose isInitSuccess returns true.
            if (!reinitSubTypes.isEmpty()) {
                for (String type : reinitSubTypes) {
                    boolean isInit = SyncDataSource.getInstance().isInitSuccess(namespace, accountType, accountId, type);
                    if (isInit) {
                        reinit(type);
                    }
                }
                taskNeedBroadCast = true;
                hasData = false;
            } else {
                // hasMore is set on every BizModel handed to the executor.
                hasData = handleDataSyncModels(dataModel.getNamespace(), dataModel.getAccountType(), dataModel.getAccountId(), dataModel.getSyncDataValuesMap(), reinitSubTypes.isEmpty() ? chainId : "", hasMore);
                taskNeedBroadCast = !hasData;
            }
            // Follow-up requests cover only the types flagged with more data. They start from the
            // in-memory ids as they stand after this reply, which handleDataSyncModels updates
            // when it stores data. Example: the first reply flags im, so mtop runs again for im
            // alone and mtopRequestTime becomes 1. After the tenth follow-up, any remaining more
            // flags are ignored and the run succeeds.
            if (hasMore && mtopRequestTime < 10) {
                mtopRequestTime++;
                mtop(moreSubTypes, callback, chainId, taskContext);
                return;
            }
            MsgKitMonitor.putMonitorMtopTime(chainId, mtopBeforeTime);
            callback.onSuccess();
            return;
        }
        // A reply without statuses counts as a failure even if it carries data, and that data is
        // not stored.
        MessageLog.e("MessageSync", "statusMap is null");
        MsgKitMonitor.putMonitorMtopTime(chainId, mtopBeforeTime);
        ImMonitorTrackUtil.trackChainCostTime("constant_sync2DB", chainId);
        callback.onError();
    }

    /**
     * Sets the global rebasing flag, which makes execute skip requests, and asks the registered
     * ReInitHandler to rebuild subType. Both callbacks clear the flag, reopen the queue and
     * trigger a new sync, so a follow-up sync happens whether the rebuild succeeds or fails.
     */
    private void reinit(String subType) {
        RebaseStatusHelper.setRebasing(true);
        ReInitHandler reInitHandler = MessageSyncFacade.getInstance().getReInitHandler();
        if (reInitHandler != null) {
            reInitHandler.reInit(namespace, accountType, accountId, subType, new ReInitHandler.Callback() {
                @Override
                public void onCompleted() {
                    RebaseStatusHelper.setRebasing(false);
                    handleAccsQueue(namespace, accountType, accountId);
                    MessageLog.i("MessageSync", "syncCommonTask reinit onCompleted");
                    ImMonitorTrackUtil.commitMonitorSuccess("sync_rebase_success_rate");
                }

                @Override
                public void onError(String code, String msg, String arg) {
                    RebaseStatusHelper.setRebasing(false);
                    handleAccsQueue(namespace, accountType, accountId);
                    MessageLog.e("MessageSync", "syncCommonTask reinit onError");
                    ImMonitorTrackUtil.commitMonitorFailWithArg("sync_rebase_success_rate", arg, code, msg);
                }
            });
        }
    }

    /**
     * @return true 表示入库了嘛。
     */
    private boolean handleDataSyncModels(final int namespace, final int accountType, final String accountId, Map<String, List<DataSyncModel>> valueMap, final String chainId, boolean hasMore) {
        // A null or empty map stores nothing and returns false before any request time is
        // recorded.
        if (valueMap == null || valueMap.isEmpty()) {
            MessageLog.e("MessageSync", "syncCommonTask handleDataSyncModels valueMap == null return");
            return false;
        }
        // hasData starts true and turns false once any type has no models or yields no BizModel,
        // so it reports whether every type stored something. Example: im with three models plus a
        // second type with an empty list gives false, even though im's three models still go to
        // the executor.
        boolean hasData = true;
        for (Map.Entry<String, List<DataSyncModel>> next : valueMap.entrySet()) {
            List<DataSyncModel> dataSyncModels = next.getValue();
            if (dataSyncModels != null && !dataSyncModels.isEmpty()) {
                // The last model's syncId is saved as the in-memory id before the models are
                // handed off, so a follow-up request from mtop starts from it.
                DataSyncModel dataSyncModel = dataSyncModels.get(dataSyncModels.size() - 1);
                if (dataSyncModel.getSyncBody() != null) {
                    Long syncId = ((DataSyncMsgBody) (dataSyncModel.getSyncBody())).getSyncId();
                    MessageLog.e("MessageSync", "syncCommonTask handleDataSyncModels saveMemSyncId :" + syncId);
                    SyncDataSource.getInstance().saveMemSyncId(namespace, accountType, accountId, next.getKey(), syncId);
                }
                List<BizModel> bizModels = new ArrayList<BizModel>();
                String currentTaskId = IMUTMonitorManager.getTaskId();
                // Models without a body or with empty bizData are dropped in release builds and
                // throw in debug builds. Monitor-session models share currentTaskId; every other
                // model gets its own task id, which is also set on its BizModel.
                for (DataSyncModel model : dataSyncModels) {
                    if (model.getSyncBody() != null && !TextUtils.isEmpty(model.getBizData())) {
                        BizModel bizModel = new BizModel(model.getSyncBody().getSyncId(), model.getSyncBody().getDataSerializeType(), model.getBizData());
                        bizModel.setFirstSync(this.isFirstSync);
                        bizModel.setHasMore(hasMore);
                        if (IMUTMonitorManager.isMonitorSession(model.getBizData())) {
                            IMUTMonitorManager.getInstance().parseMonitorFromBizData(currentTaskId, model.getBizData(), "syncRequest");
                            bizModel.setFromTaskId(currentTaskId);
                        } else {
                            String taskId = IMUTMonitorManager.getTaskId();
                            bizModel.setFromTaskId(taskId);
                            IMUTMonitorManager.getInstance().parseMonitorFromBizData(taskId, model.getBizData(), "syncRequest");
                        }

                        bizModels.add(bizModel);
                    } else if (Env.isDebug()) {
                        throw new RuntimeException("syncModel.body or syncModel.data is null");
                    }
                }
                // isFinishs is true only when the command's fromType is 1; a null command gives
                // false.
                final boolean isFinishs = commandSyncModel == null ? false : commandSyncModel.getFromType() == 1;
                if (bizModels.isEmpty()) {
                    MessageLog.i("MessageSync", "syncCommonTask bizModels is null");
                    hasData = false;
                } else {
                    MessageLog.i("MessageSync", "syncCommonTask bizModels size is " + bizModels.size() + " ,add to localDB");
                }
                // The executor is called even when bizModels is empty.
                TaskExecutorFacade.getInstance().execute(namespace, accountType, accountId, next.getKey(), bizModels, this.syncContext, isFinishs, chainId);
            } else {
                hasData = false;
            }
        }
        MessageLog.i("MessageSync", "syncCommonTask dataSyncModel has data  = " + hasData);
        if (!hasData) {
            MsgKitMonitor.putMonitorMtopTime(chainId, mtopBeforeTime);
            ImMonitorTrackUtil.trackChainCostTime("constant_sync2DB", chainId);
        }
        return hasData;
    }

    @Override
    public void mergeTask(SyncCommandTask otherTask) {
        // Merging stops when the other task has no command or when either task's body has no id
        // map; otherwise the other task's ids are folded into this task's map in place.
        BaseSyncModel model = otherTask.commandSyncModel;
        if (model == null) {
            return;
        }
        Map<String, Long> typeAndIdMap = ((CommandSyncMsgBody) this.commandSyncModel.getSyncBody()).getTypeAndIdMap();
        Map<String, Long> typeAndIdMap1 = ((CommandSyncMsgBody) model.getSyncBody()).getTypeAndIdMap();
        if (typeAndIdMap == null || typeAndIdMap1 == null) {
            return;
        }
        mergeSyncIds(typeAndIdMap, typeAndIdMap1);
    }

    /**
     * Keeps the larger id for each type and adds types found only in the other map. Example:
     * {im:5} merged with {im:8, x:3} becomes {im:8, x:3}, while merging {im:4} leaves im at 5.
     */
    private void mergeSyncIds(Map<String, Long> syncIds, Map<String, Long> otherSyncids) {
        Set<Map.Entry<String, Long>> set = otherSyncids.entrySet();
        for (Map.Entry<String, Long> entry : set) {
            Long ids = syncIds.get(entry.getKey());
            if (ids == null) {
                syncIds.put(entry.getKey(), entry.getValue());
            } else {
                if (entry.getValue() > ids) {
                    syncIds.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    @Override
    public boolean isTaskSupportMerge() {
        // Every SyncCommandTask reports itself as mergeable.
        return true;
    }

    /**
     * Decorates a TaskContext so that every completion or failure first reaches the wrapped
     * context, then reopens the account's AccsQueueHandler queue and triggers a new sync through
     * handleAccsQueue. Each call repeats both steps.
     */
    public static class TaskContextWrapper extends TaskContext {
        @NonNull
        private TaskContext originalTaskContext;
        private int namespace;
        private int accountType;
        private String accountId;

        public TaskContextWrapper(@NonNull TaskContext originalTaskContext, int namespace, int accountType, String accountId) {
            this.originalTaskContext = originalTaskContext;
            this.namespace = namespace;
            this.accountType = accountType;
            this.accountId = accountId;
        }

        @Override
        public void onComplete() {
            // The wrapped context is notified before the queue is reopened.
            originalTaskContext.onComplete();
            handleAccsQueue(namespace, accountType, accountId);
        }

        @Override
        public void onError() {
            originalTaskContext.onError();
            handleAccsQueue(namespace, accountType, accountId);
        }
    }

}
