/*
 * Keeps a per-identifier data-init status and runs the initial sync for that identifier. The
 * status is 1 while init is running, 2 when not initialised and 3 after success. It lives in a
 * static map and is lazily loaded from shared preferences. The full init overload returns true
 * only when the status is already 3; otherwise it starts initImpl unless an init is already
 * running, and returns false. initImpl runs a TreeEngine task, sets up and starts a sync for each
 * returned SyncItem, then records success or failure and posts a DataInitEventType event. Only
 * success and reInit's reset are written to preferences.
 */
package com.taobao.message.platform.init;

import androidx.annotation.NonNull;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.Login;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.msgboxtree.remote.SyncItem;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.sync.MessageSyncFacade;
import com.taobao.message.sync.ReInitHandler;
import com.taobao.message.sync.datasource.SyncDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDataInit {
    /**
     * Reached only through the synchronized static helpers and the class-level lock in init, so
     * all access shares the MessageDataInit.class monitor.
     */
    private static Map<String, Integer> initStatus = new HashMap<>();         //1 initing, 2 not init, 3 init success

    /**
     * The first read for an identifier loads the stored value, defaulting to 2, and caches it. For
     * example, identifier "a" with nothing stored caches and returns 2.
     */
    private synchronized static Integer getInitStatus(@NonNull String identifier) {
        Integer value = initStatus.get(identifier);
        if (value == null) {
            value = SharedPreferencesUtil.getIntSharedPreference(getSpKey(identifier), 2);
            initStatus.put(identifier, value);
        }
        return value;
    }

    private static String getSpKey(@NonNull String identifier) {
        // Identifier "a" maps to the key "message_data_init_a".
        return "message_data_init_" + identifier;
    }

    public static boolean init(@NonNull String identifier, boolean backGroundSyncOnly, boolean uiPullOnly) {
        // The uiPullOnly argument is passed on as the strict flag, with from fixed at 6 and no
        // callback.
        return init(identifier, backGroundSyncOnly, 6, null, uiPullOnly);
    }

    private static void initImpl(@NonNull final String identifier) {
        initImpl(identifier, null);
    }

    public static boolean isInitSuccess(@NonNull String identifier) {
        return getInitStatus(identifier) == 3;
    }

    private static void postFailedEvent(String id) {
        // The failure status is set only in memory. A previously persisted value stays in
        // preferences and would be read again after a restart.
        setInitStatus(id, 2, false);
        Event<String> event = new Event<>();
        event.type = EventType.DataInitEventType.name();
        event.name = "data_init_failed";
        ((EventChannelSupport) Module.getInstance().get(EventChannelSupport.class, id)).postEvent(event);
    }

    private static void postInitingEvent(String id) {
        Event<String> event = new Event<>();
        event.type = EventType.DataInitEventType.name();
        event.name = "data_initing";
    }

    private static void postSuccessEvent(String id) {
        // Success is persisted, so a later process start reads 3 and skips init.
        setInitStatus(id, 3, true);
        Event<String> event = new Event<>();
        event.type = EventType.DataInitEventType.name();
        event.name = "data_init_success";
        ((EventChannelSupport) Module.getInstance().get(EventChannelSupport.class, id)).postEvent(event);
    }

    public static boolean reInit(@NonNull String identifier, final ReInitHandler.Callback callback) {
        MessageLog.e("IM_MessageDataInit", "beginReInit");
        int status = getInitStatus(identifier);
        if (status == 3) {
            // Demoting a success to 2 and persisting it stops init from short-circuiting. If an
            // init is already running (status 1), init returns false without starting another, and
            // this callback is never invoked.
            setInitStatus(identifier, 2, true);

        }
        return init(identifier, false, callback);
    }

    private synchronized static void setInitStatus(@NonNull String identifier, int status, boolean needsp) {
        initStatus.put(identifier, status);
        // needsp chooses between an in-memory-only change and one also written to shared
        // preferences.
        if (needsp) {
            SharedPreferencesUtil.addIntSharedPreference(getSpKey(identifier), status);
        }
    }

    /**
     * init messageSdk
     */
    public static boolean init(@NonNull String identifier, boolean backGroundSyncOnly, ReInitHandler.Callback reInitcallback) {
        // Not strict, from fixed at 6.
        return init(identifier, backGroundSyncOnly, 6, reInitcallback, false);
    }

    private static void initImpl(@NonNull final String identifier, final ReInitHandler.Callback reInitcallback) {
        // postInitingEvent only builds an event and does not post it.
        postInitingEvent(identifier);
        final CallContext context = CallContext.obtain(identifier);
        // The observer collects SyncItems over any number of onData calls and acts on them only in
        // onCompleted. The execute call passes a 120-second timeout.
        Task task = Task.obtain(1, NodeConstant.IM_NODE_CODE);
        ((TreeEngine) Module.getInstance().get(TreeEngine.class,
                identifier)).execute(task, new TaskObserver<List<SyncItem>>() {

            // Starts empty and is never reassigned, so it is never null.
            private List<SyncItem> cacheData = new ArrayList<>();

            @Override
            public void onCompleted() {
                MessageLog.d("IM_MessageDataInit", identifier + "=>INIT_NODE onComplete(), cacheData =" + cacheData);
                if (cacheData != null && !cacheData.isEmpty()) {
                    try {
                        String userId = Login.getUserId(identifier);
                        int accountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(identifier);
                        for (SyncItem item : cacheData) {
                            // For each item, its sync queue is initialised before that item's sync
                            // is started. Two items give init, sync, init, sync in list order.
                            MessageSyncFacade.getInstance().initSyncQueue(item.getSyncNamespace(), accountType, userId, item.getSyncDataType(), item.getSyncId(), 1);
                            MessageSyncFacade.getInstance().sync(item.getSyncNamespace(), accountType, userId, 3);
                        }
                    } catch (Exception e) {
                        // Debug builds rethrow. Otherwise the error is logged and init ends as a
                        // failure.
                        if (Env.isDebug()) {
                            throw e;
                        }
                        MessageLog.e("IM_MessageDataInit", e);
                        if (reInitcallback != null) {
                            reInitcallback.onError("data_init_failed", String.valueOf(e.getMessage()), "");
                        }
                        postFailedEvent(identifier);
                        // Returning here skips the success callback and the success event below.
                        return;
                    }
                } else {
                    MessageLog.e("IM_MessageDataInit", identifier + "=>INIT_NODE cacheData is null!!!!!");
                    // An empty result counts as a failure only when the identifier is logged in.
                    // When logged out it falls through and is recorded as a success.
                    if (Login.isLogin(identifier)) {
                        if (reInitcallback != null) {
                            // This failure path calls onError.
                            reInitcallback.onError("data_init_failed", "cacheData is empty", "");
                        }
                        postFailedEvent(identifier);
                        return;
                    }
                }
                if (reInitcallback != null) {
                    // The callback's onCompleted runs before the status becomes 3 and the success
                    // event is posted.
                    reInitcallback.onCompleted();
                }
                postSuccessEvent(identifier);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                MessageLog.e("IM_MessageDataInit", identifier + "=>INIT_NODE on error()" + errorCode + ", " + errorMsg);
                if (reInitcallback != null) {
                    reInitcallback.onError(errorCode, errorMsg, "");
                }
                // Resetting the status to 2 lets a later init call start over.
                postFailedEvent(identifier);
            }

            @Override
            public void onData(List<SyncItem> data, DataInfo dataInfo) {
                MessageLog.d("IM_MessageDataInit", identifier + "=>INIT_NODE onData(" + data + ")");
                // Null or empty batches are ignored.
                if (data != null && data.size() > 0) {
                    cacheData.addAll(data);
                }
            }
        }, 120 * 1000, context);
    }

    /**
     * Start Init
     *
     * @param strict whether to check data
     * @return true if data is already initialized
     */
    public static boolean init(@NonNull String identifier, boolean backGroundSyncOnly, int from, ReInitHandler.Callback reInitcallback, boolean strict) {
        // from is used only by the background sync on the already-initialised path.
        MessageLog.d("IM_MessageDataInit", "begin init identifier = " + identifier);
        Integer status = getInitStatus(identifier);
        MessageLog.d("IM_MessageDataInit", "init status = " + status);
        if (status == 3) {
            try {
                // The strict check runs only when logged in. An empty list of init-success sync
                // data types downgrades status to 2 locally, without touching the map, so init
                // starts again below. If the check throws, the exception is logged and the status
                // stays 3.
                if (strict && Login.isLogin(identifier)) {
                    int namespace = ConfigManager.getInstance().getEnvParamsProvider().getNamespace(identifier);
                    int accountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(identifier);
                    String userId = ConfigManager.getInstance().getLoginAdapter().getUserId(identifier);
                    List<String> syncDataTypes = new ArrayList<>(SyncDataSource.getInstance().getInitSuccessSyncDataTypes(namespace, accountType, userId));
                    if (syncDataTypes.isEmpty()) {
                        MessageLog.d("IM_MessageDataInit", "init status = success but sync data is error");
                        status = 2;
                    }
                }
            } catch (Exception e) {
                MessageLog.e("IM_MessageDataInit", e);
            }
            if (status == 3) {
                MessageLog.d("IM_MessageDataInit", "init status == success");
                // The background sync is only queued here, and true is returned at once without
                // waiting for it.
                if (backGroundSyncOnly) {
                    Coordinator.doBackGroundTask(new BaseMsgRunnable() {
                        @Override
                        public void execute() {
                            MessageSyncFacade.getInstance().syncByIdentifier(identifier, from);
                        }
                    });
                }
                return true;
            }

        }
        // This lock-free check avoids taking the class lock when an init is clearly running. The
        // status is re-read under the lock so that two concurrent callers cannot both mark it 1
        // and both start initImpl.
        if (status == 1) {
            MessageLog.w("IM_MessageDataInit", "init status == initing");
            return false;
        }
        synchronized (MessageDataInit.class) {
            status = getInitStatus(identifier);
            if (status == 1) {
                MessageLog.w("IM_MessageDataInit", "init status == initing");
                return false;
            }
            // The status is marked as initing before initImpl runs, so any caller arriving
            // meanwhile gets false.
            setInitStatus(identifier, 1, false);
            initImpl(identifier, reInitcallback);
        }

        // Returns false both when an init was just started and when an init was already running.
        return false;
    }

    public static boolean init(@NonNull String identifier) {
        // No background sync and not strict, with from 6.
        return init(identifier, false, false);
    }

    public static boolean init(@NonNull String identifier, boolean backGroundSyncOnly, int from) {
        // Uses the given from, with no callback and not strict.
        return init(identifier, backGroundSyncOnly, from, null, false);
    }

}
