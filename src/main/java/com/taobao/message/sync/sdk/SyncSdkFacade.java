/*
 * Lazily created singleton that screens incoming sync requests and passes them to one
 * SyncSdkDataReceiver built in the private constructor. Both sync entry points return early while
 * the configured downgrade switch is on. The numeric entry point writes tracking events before
 * that check, so downgraded requests are still tracked. Two filters are registered on the receiver
 * in a fixed order. The first removes command sync ids whose data source has not finished
 * initialising, and the second rejects models while a configured login adapter reports no login.
 * Each filter returns null to reject a model and returns the model itself to keep it.
 */
package com.taobao.message.sync.sdk;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Login;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.sdk.model.BaseSyncModel;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.model.SyncContext;
import com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody;
import com.taobao.message.sync.sdk.worker.DataReceiverFilter;
import com.taobao.message.sync.sdk.worker.SyncSdkDataReceiver;
import com.taobao.message.sync.track.IMKeyLinkTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SyncSdkFacade {
    /**
     * Volatile so a thread that skips the lock in getInstance never sees a reference to a partly
     * constructed facade.
     */
    private static volatile SyncSdkFacade instance;
    private SyncSdkDataReceiver dataReceiver;

    private SyncSdkFacade() {
        // 初始化接收器
        dataReceiver = new SyncSdkDataReceiver();
        // The init filter is registered before the login filter.
        dataReceiver.addDataReceiverFilter(new InitDataReceiverFilter());
        dataReceiver.addDataReceiverFilter(new LoginStatusCheckDataReceiverFilter());
    }

    public static SyncSdkFacade getInstance() {
        // Double-checked locking: the outer test avoids locking once the instance exists, and the
        // inner test stops two threads that both passed the outer test from building two facades.
        if (instance == null) {
            synchronized (SyncSdkFacade.class) {
                if (instance == null) {
                    instance = new SyncSdkFacade();
                }
            }
        }
        return instance;
    }

    public void sync(String syncInfo) {
        if (ConfigManager.getInstance().getConfigurableInfoProvider().isDowngrade()) {
            MessageLog.w("MessageSync","is downgrade, return");
            return;
        }
        dataReceiver.receive(syncInfo);
    }

    public void sync(int namespace, int accountType, String accountId) {
        // A fromType of 0 is the default trigger, so tracking includes the ut log.
        sync(namespace, accountType, accountId, 0);
    }

    public void sync(int namespace, int accountType, String accountId, int fromType) {
        MessageLog.i("MessageSync","SyncSdkFacade sync("+namespace + " , " +accountType+ ", " + accountId +  "fromType: "+fromType+" )");

        // Tracking context for this request, tagged "auto_refresh".
        SyncContext syncContext = new SyncContext(null, "auto_refresh", false);
        // fromType 5 skips only the ut log, while the real-time log below still runs;
        // CommandSyncModel.isFromPush also treats fromType 5 as push.
        if (fromType != 5) {
            IMKeyLinkTrack.utLog(syncContext, "sync_cmd_receive", null);
        }
        IMKeyLinkTrack.realTimeLog(syncContext, "sync_cmd_receive", null);
        // Tracking above runs first, so a downgraded request is still tracked before being dropped
        // here.
        if (ConfigManager.getInstance().getConfigurableInfoProvider().isDowngrade()) {
            MessageLog.e("MessageSync","is downgrade, return");
            return;
        }
        dataReceiver.receive(namespace, accountType, accountId, fromType);
    }

    public static class InitDataReceiverFilter implements DataReceiverFilter {

        private InitDataReceiverFilter() {
        }

        @Override
        public BaseSyncModel filter(BaseSyncModel syncModel) {
            // A null model in gives null out.
            if (syncModel == null) {
                MessageLog.e("MessageSync","InitDataReceiverFilter syncModel == null ");
                return null;
            }
            // Only command models are pruned; any other model type passes through unchanged.
            if (syncModel instanceof CommandSyncModel) {
                CommandSyncMsgBody syncBody = (CommandSyncMsgBody) ((CommandSyncModel) syncModel).getSyncBody();
                Map<String, Long> syncIds = syncBody.getTypeAndIdMap();
                if (syncIds != null && !syncIds.isEmpty()) {
                    // Keys are collected first and removed after the loop, because removing
                    // entries while walking entrySet would break the iteration.
                    List<String> removeKeys = new ArrayList<>();
                    for (Map.Entry<String, Long> entry : syncIds.entrySet()) {
                        if (!SyncDataSource.getInstance().isInitSuccess(syncBody.getNamespace(), syncBody.getAccountType(), syncBody.getAccountId(), entry.getKey())) {
                            removeKeys.add(entry.getKey());
                        }
                    }
                    if (!removeKeys.isEmpty()) {
                        MessageLog.e("MessageSync", "removeKeys = "+ removeKeys.toString() +
                                "+syncModel = " + syncModel.toString());
                        for (String key : removeKeys) {
                            // The body's map is changed in place. For example, {im:10, x:3} with
                            // only "im" initialised leaves {im:10} in the model that is passed on.
                            syncIds.remove(key);
                        }
                    }
                }
                // Also covers a map that was null or empty from the start, so a command with no
                // usable sync ids is rejected.
                if (syncIds == null || syncIds.isEmpty()) {
                    MessageLog.e("MessageSync", "syncIds ==null ||  syncIds.isEmpty()");
                    return null;
                }
            }
            return syncModel;
        }
    }

    public static class LoginStatusCheckDataReceiverFilter implements DataReceiverFilter {

        private LoginStatusCheckDataReceiverFilter() {
        }

        @Override
        public BaseSyncModel filter(BaseSyncModel syncModel) {
            // With no login adapter configured, the login check is skipped and every model passes.
            if (ConfigManager.getInstance().getLoginAdapter() == null) {
                return syncModel;
            }
            if (!Login.isLogin(ConfigManager.getInstance().getLoginAdapter().getIdentifier())) {
                MessageLog.e("MessageSync", "Login.isLogin false");
                return null;
            }
            return syncModel;
        }
    }
}
