/*
 * Fetches one batch of sync data from the remote API registered under the key "sync_data_api_key"
 * and returns the parsed model, or null. It builds a request from the caller's namespace, account
 * type and per-type sync-id map, sends it synchronously, times it and reports success or failure
 * metrics. It uploads the sync ids it received to a log service, and on certain error codes
 * cancels pending sync work through the facade's refresh handler. The requestTime field is reused
 * by every call, so calls on one shared instance overwrite each other's timing.
 */
package com.taobao.message.sync.sdk.worker.task;

import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.sync.MessageSyncFacade;
import com.taobao.message.sync.network.syncdata.NetworkSyncDataModel;
import com.taobao.message.sync.network.syncdata.SyncDataRequest;
import com.taobao.message.sync.network.syncdata.SyncDataResponse;
import com.taobao.message.sync.network.uploadlog.LogServiceUploadLogManager;
import com.taobao.message.sync.sdk.model.DataSyncModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ErrorConstant;

public class NetworkSyncData {
    private String TAG = "NetworkSyncData";
    private long requestTime = 0L;
    private final String ERROR_SYNC;
    private final String ERROR_SYNC_DB;
    private final String ERROR_SYNC_MTOP;


    public NetworkSyncData() {
        ERROR_SYNC = "error_sync";
        ERROR_SYNC_DB = "error_sync_db";
        ERROR_SYNC_MTOP = "error_sync_mtop";
    }

    /**
     * 拉取同步数据
     */
    public NetworkSyncDataModel syncData(int namespace, int accountType, String userId, Map<String, Long> withSyncIds, Integer useStateCode) {

        String syncApi = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("sync_data_api_key");
        requestTime = MsgKitTimeUtil.getCurrentTimeStamp();
        // When no API name is set, debug builds throw and release builds return null before any
        // request or metric is sent.
        if(TextUtils.isEmpty(syncApi)){
            if(Env.isDebug()){
                throw new IllegalArgumentException("Sync data api not registered");
            }else{
                return null;
            }
        }
        SyncDataRequest request = new SyncDataRequest();
        request.setApiName(syncApi);
        request.setNamespace(namespace);
        request.setAccountType(accountType);
        request.setDataTypeIdMap(withSyncIds);
        // A null state code falls back to the passive source constant; any other code is sent
        // unchanged.
        request.setSource(useStateCode==null?SyncDataRequest.SOURCE_VALUE_PASSIVE:useStateCode);
        request.setFetchSize("100");
        // Uses connection type 1 and blocks until a Result returns; a null Result is handled as
        // its own failure case below.
        Result response = ConnectionAdapterManager.instance().getConnection(1)
                .syncRequest(request, SyncDataResponse.class, null, false);

        // Turns the stored start stamp into the elapsed time; for example, a start of 1000 and a
        // current time of 1250 give 250. This is measured whether or not the request succeeded.
        requestTime = System.currentTimeMillis() - requestTime;
        ConfigManager.getInstance().getLogAdapter().log(3, TAG, "sync请求成功 耗时" + requestTime);

        NetworkSyncDataModel result = null;
        if(response != null && response.isSuccess()) {
            result = (NetworkSyncDataModel) response.getData();
            if (result != null) {
                try {
                    // The success metric is committed first, so an exception in the stats or
                    // upload steps below also commits a fail metric for the same request.
                    MsgMonitor.commitSuccess("im", "sync_request_rate");
                    Map<String, String> dimension = new HashMap<>();
                    dimension.put("accountType", String.valueOf(accountType));
                    dimension.put("syncDataType", String.valueOf(withSyncIds));

                    Map<String, Double> metry = new HashMap<>();
                    metry.put("timeCost", (double) requestTime);
                    metry.put("syncCount", (double) result.size());
                    MsgMonitor.commitStat("im", "sync_request", dimension, metry);


                    if (result.getSyncDataValuesMap() != null) {
                        // Flattens the sync id of every record across all data types into one
                        // list. A null list or a record without a body throws and falls into the
                        // catch below.
                        List<String> syncids = new ArrayList<>();
                        Iterator<Map.Entry<String, List<DataSyncModel>>> iterator = result.getSyncDataValuesMap().entrySet().iterator();
                        while (iterator.hasNext()) {

                            Map.Entry<String, List<DataSyncModel>> next = iterator.next();

                            List<DataSyncModel> value = next.getValue();

                            for (DataSyncModel dataSyncModel : value) {
                                syncids.add(String.valueOf(dataSyncModel.getSyncBody().getSyncId()));
                            }
                        }


                        LogServiceUploadLogManager.uploadSync(syncids, null);
                    }


                } catch (Exception e) {
                    // Errors in metrics or id collection are only logged and counted; the parsed
                    // result is still returned.
                    ConfigManager.getInstance().getLogAdapter().log(4, TAG, "sync解析失败 " + e.toString());
                    e.printStackTrace();
                    MsgMonitor.commitFail("im", "sync_request_rate", "-1", e.toString());
                }
            } else {
                // sync 返回null
                MsgMonitor.commitFail("im", "sync_request_rate", "-1", "data is null");

            }
        }else{
            if(response != null) {
                ConfigManager.getInstance().getLogAdapter().log(4, TAG, "sync请求失败 RetCode " + response.getErrorCode());
                MsgMonitor.commitFail("im", "sync_request_rate", response.getErrorCode(), response.getErrorMsg());
                // On a code accepted by ErrorConstant.k, or the login-failure code compared
                // case-insensitively, in-flight sync tasks are cancelled.
                if (ErrorConstant.k(response.getErrorCode())
                        || "ANDROID_SYS_LOGIN_FAIL".equalsIgnoreCase(response.getErrorCode())) {
                    //取消正在网络中的同步请求，取消更新
                    MessageSyncFacade.getInstance().getSmartHeartRrefreshHandler().onlyCancelSyncTask();
                }
            }else{
                MsgMonitor.commitFail("im", "sync_request_rate", "-1", "mtop error");
            }
        }
        // Null whenever the request failed or came back without data.
        return result;
    }
}
