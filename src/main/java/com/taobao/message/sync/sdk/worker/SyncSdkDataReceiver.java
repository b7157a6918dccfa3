/*
 * Turns both pushed data and active pull requests into sync tasks on the SyncWorker for an
 * account. The push path parses the string into a CommandSyncModel and reports the message's
 * arrival to a tracking provider when one is set. It then marks the model passive, runs it through
 * the filter chain, and hands whatever survives to the worker for the body's namespace, account
 * type and account id. The pull path builds a command that maps each successfully initialized data
 * type to Long.MAX_VALUE. That path is throttled to one request per second unless syncType is 1.
 */
package com.taobao.message.sync.sdk.worker;

import android.os.SystemClock;
import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync.MessageSyncFacade;
import com.taobao.message.sync.ReInitHandler;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.network.syncdata.SyncDataRequest;
import com.taobao.message.sync.sdk.model.BaseSyncModel;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.model.SyncContext;
import com.taobao.message.sync.sdk.model.SyncModelConverter;
import com.taobao.message.sync.sdk.model.body.BaseSyncMsgBody;
import com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SyncSdkDataReceiver {

    private List<DataReceiverFilter> dataReceiverFilters;

    private long previousSyncTimestamp = 0L;

    /**
     * Filters run in the order they were added, each receiving the previous one's output; the
     * first null stops the chain and drops the model. With no filters, the model passes unchanged.
     */
    private BaseSyncModel filter(BaseSyncModel syncModel) {
        if (dataReceiverFilters == null || dataReceiverFilters.isEmpty()) {
            return syncModel;
        }
        for (DataReceiverFilter dataReceiverFilter : dataReceiverFilters) {
            BaseSyncModel filtModel = dataReceiverFilter.filter(syncModel);
            syncModel = filtModel;
            if (filtModel == null) {
                break;
            }
        }
        if (syncModel == null) {
            MessageLog.e("IM_SyncSdkDataReceiver", "filter ：syncModel == null");
        }
        return syncModel;

    }

    private void reInitSync(int namespace, int accountType, String accountId) {
        Set<String> bizDataTypeSet = SyncDataSource.getInstance().getInvalidSyncId(namespace, accountType, accountId);
        if (bizDataTypeSet != null && !bizDataTypeSet.isEmpty()) {
            MessageLog.e("IM_SyncSdkDataReceiver", "reInitSync ：syncDataTypes = " + bizDataTypeSet.toString());
            ReInitHandler handler = MessageSyncFacade.getInstance().getReInitHandler();
            if (handler != null) {
                handler.reInit(namespace, accountType, accountId, null, null);
            }
        }
    }

    /**
     *
     * @param filter 添加过滤器，追加到过滤链末尾
     */
    public void addDataReceiverFilter(DataReceiverFilter filter) {
        // A null filter is ignored, and the list is created lazily on the first add.
        if (filter == null) {
            return;
        }
        if (dataReceiverFilters == null) {
            dataReceiverFilters = new ArrayList<>();
        }
        dataReceiverFilters.add(filter);
    }

    /**
     * accs推送消息过来时，调用此方法
     */
    public void receive(String data){
        // Data that fails to convert, or that has no body, is dropped before any tracking or
        // filtering.
        final CommandSyncModel syncModel = SyncModelConverter.convert(data, CommandSyncModel.class);
        if(syncModel==null||syncModel.getSyncBody()==null){
            MessageLog.e("SyncSdkDataReceiver, syncModel is null || syncModel.getSyncBody is null");
            return;
        }
        // Tracking happens only when a provider is set and the body carries a non-empty message
        // id.
        if (ConfigManager.getInstance().getMessageUTTrackProvider() != null) {
            BaseSyncMsgBody msgBody = syncModel.getSyncBody();
            MessageLog.i("IM_SyncSdkDataReceiver","msgBody:"+msgBody);
            if (!TextUtils.isEmpty(msgBody.getMessageId())) {
                ConfigManager.getInstance().getMessageUTTrackProvider()
                        .onMessageAccsReceive(
                                msgBody.getMessageId(),
                                String.valueOf(msgBody.getSendTime()),
                                msgBody.getDirection(),
                                msgBody.getBuyerUserId(),
                                msgBody.getSellerId(),
                                msgBody.getAccountId()
                        );
            }
        }

        // The source is set to passive before filtering, so the filters see it.
        syncModel.setSource(SyncDataRequest.SOURCE_VALUE_PASSIVE);
        BaseSyncModel filterSyncModel=this.filter(syncModel); //对accs推送的过来的消息进行过滤
        if(filterSyncModel==null){
            MessageLog.e("SyncSdkDataReceiver, syncModel is null || syncModel.getSyncBody is null");
            return;
        }

        // The worker is chosen from the filtered model's body, while the SyncContext below takes
        // its data id from the model as originally parsed.
        BaseSyncMsgBody baseSyncMsgBody = filterSyncModel.getSyncBody();
        MessageLog.i("filterSyncModel:" + filterSyncModel);
        SyncWorkerFactory.getSyncWorker(
                baseSyncMsgBody.getNamespace(),
                baseSyncMsgBody.getAccountType(),
                baseSyncMsgBody.getAccountId()
        ).addTask(filterSyncModel,new SyncContext(syncModel.getDataId(),"server_sync_push"));
    }

    /**
     * 主动拉取消息是调用此方法
     *
     */
    public void receive(int namespace,int accountType,String accountId,int syncType){
        // Only data types that finished initializing are pulled; none means no task is added.
        final Set<String> syncDataTypes= SyncDataSource.getInstance().getInitSuccessSyncDataTypes(namespace, accountType, accountId);
        if(syncDataTypes.isEmpty()){
            MessageLog.e("SyncSdkDataReceiver, syncDataTypes isEmpty：");
            return;
        }
        long currentSyncTimestamp = SystemClock.elapsedRealtime(); //SystemClock.elapsedRealTime可以代表系统启动到现在的毫秒数
        // Example: previous at 5000 ms and now 5800 ms with syncType 4 gives 800 ≤ 1000, so the
        // request is dropped. syncType 1 is never throttled and still updates the timestamp. Since
        // previousSyncTimestamp starts at 0, the first call passes unless uptime is within one
        // second.
        if(currentSyncTimestamp - previousSyncTimestamp <= 1000 && syncType!=1){
            MessageLog.e("SyncSdkDataReceiver, two sync request is less than 1 second should return ");
            return;
        }
        previousSyncTimestamp = currentSyncTimestamp;
        CommandSyncMsgBody syncMsgBody = new CommandSyncMsgBody();
        CommandSyncModel syncModel = new CommandSyncModel(1, 1, 1, syncMsgBody, SyncDataRequest.SOURCE_VALUE_ACTIVE, syncType);
        Map<String , Long> typeAndIdMap = new HashMap<>();
        for(String type : syncDataTypes){
            typeAndIdMap.put(type, Long.MAX_VALUE);
        }
        syncMsgBody.setTypeAndIdMap(typeAndIdMap);
        SyncWorker syncWorker = SyncWorkerFactory.getSyncWorker(namespace,accountType,accountId);
        MessageLog.i("SyncSdkDataReceiver, syncCommandTask is add in syncWorker");
        // The pull context carries the "auto_refresh" reason and no data id.
        syncWorker.addTask(syncModel,new SyncContext("auto_refresh"));//主动拉取
    }


}
