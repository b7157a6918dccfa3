/*
 * Pulls the session list from the server page by page for one namespace, account type and account,
 * writes each page locally through MessageAndSessionTask and moves the local sync position
 * forward. The handler keeps one SyncSessionTask per key built from namespace, account type and
 * account id. Each task owns a MixInboxHelper created for the login identifier at the time. For
 * every non-empty page it posts a batch session update and, on a background thread, may post one
 * local notification built from the newest unread session. The returned flag tells the sync layer
 * whether the run finished.
 */
package com.taobao.message.platform.session;

import android.os.SystemClock;
import android.text.TextUtils;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.monitor.ImMonitorTrackUtil;
import com.taobao.message.kit.monitor.MsgKitMonitor;
import com.taobao.message.kit.monitor.utim.IMUTMonitorManager;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.msgboxtree.remote.TreeRemoteInterface;
import com.taobao.message.msgboxtree.remote.mtop.querySessionList.SessionListData;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.SyncSessionDataSource;
import com.taobao.message.ripple.segment.helper.MixInboxHelper;
import com.taobao.message.ripple.sync.task.MessageAndSessionTask;
import com.taobao.message.sync.MessageSyncFacade;
import com.taobao.message.sync.SyncSessionHandler;
import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.util.KeyGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SyncSessionAndEventHandle implements SyncSessionHandler {

    /**
     * The shown code never removes a key, so later syncs for the same key reuse the same task and
     * its inbox helper.
     */
    private Map<String, SyncSessionTask> taskMap = new ConcurrentHashMap<>();

    private SyncSessionTask getSyncSessionTask(int namespace, int bizType, String accountId) {
        String genKey = KeyGenerator.generate(namespace, bizType, accountId);
        SyncSessionTask syncSessionTask = taskMap.get(genKey);
        if (syncSessionTask == null) {
            // The inbox helper keeps the identifier that is current when the task is created,
            // while syncSession reads the identifier again on every run.
            String identifier = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
            syncSessionTask = new SyncSessionTask(namespace, bizType, accountId, identifier);
            taskMap.put(genKey, syncSessionTask);
        }
        return syncSessionTask;
    }

    @Override
    public boolean syncSession(int namespace, int accountType, String accountId, TaskContext taskContext) {
        // Runs on the caller's thread and blocks on each remote query; only the notification step
        // is handed to a background task.
        return getSyncSessionTask(namespace, accountType, accountId).syncSession(taskContext);
    }

    public class SyncSessionTask {

        private int namespace;

        private int accountType;

        private String accountId;

        private MixInboxHelper mixInboxHelper;

        public SyncSessionTask(int namespace, int accountType, String accountId, String identifier) {
            this.namespace = namespace;
            this.accountType = accountType;
            this.accountId = accountId;
            this.mixInboxHelper = new MixInboxHelper(identifier);
        }

        /**
         * 增加本地通知消息
         */
        private void postEvent(String accountId, List<SessionModel> sessionList, long lastSessionTime) {
            // A null or empty list posts nothing.
            if (sessionList != null && sessionList.size() > 0) {
                boolean hasMsg = false;
                List<MessageModel> localNotificationList = new ArrayList<>(sessionList.size());
                SessionModel lastSessionModel = null;
                long lastSessionTimeTemp = 0;
                for (SessionModel sessionModel : sessionList) {
                    // A session without an isRead value counts as read and is skipped, so only
                    // sessions explicitly marked unread can raise a notification.
                    if (ValueUtil.getBoolean(sessionModel.getSessionData(), "isRead", true)) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(ValueUtil.getString(sessionModel.getSessionData(), "lastMessageId")) && !TextUtils.isEmpty(ValueUtil.getString(sessionModel.getSessionData(), "content"))) {
                        long viewModifyTime = ValueUtil.getLong(sessionModel.getSessionData(), "viewModifyTime");
                        // Keeps the unread session with the largest viewModifyTime that is
                        // strictly newer than lastSessionTime. With lastSessionTime 1000 and
                        // unread times 900, 1500 and 1200, the 1500 one wins; a time equal to 1000
                        // is skipped.
                        if (viewModifyTime > lastSessionTime && (lastSessionTimeTemp == 0 || lastSessionTimeTemp < viewModifyTime)) {
                            lastSessionModel = sessionModel;
                            lastSessionTimeTemp = viewModifyTime;
                        }
                    }
                }
                // At most one message is built, so the posted list has exactly one entry or
                // nothing is posted.
                if (lastSessionModel != null) {
                    MessageModel messageModel = new MessageModel();
                    String lastMessageId = ValueUtil.getString(lastSessionModel.getSessionData(), "lastMessageId");
                    String summary = ValueUtil.getString(lastSessionModel.getSessionData(), "content");
                    messageModel.setSessionCode(lastSessionModel.getSessionCode());
                    messageModel.setMessageCode(new Code(lastMessageId));
                    messageModel.setSummary(summary);
                    messageModel.setSenderId(ValueUtil.getString(lastSessionModel.getTarget(), "targetId"));
                    messageModel.setSenderAccountType(ValueUtil.getInteger(lastSessionModel.getTarget(), "userAccountType"));
                    ChatMessageBody chatMessageBody = new ChatMessageBody();
                    // The body is given read status 0, and the session title is stored under
                    // nickName in the extension map.
                    chatMessageBody.setReadStatus(0);
                    messageModel.setBody(chatMessageBody);
                    Map<String, String> extension = new HashMap<>();
                    extension.put("nickName", ValueUtil.getString(lastSessionModel.getSessionData(), "title"));
                    messageModel.setExt(extension);
                    localNotificationList.add(messageModel);
                    hasMsg = true;
                }

                if (hasMsg && localNotificationList.size() > 0) {
                    MessageLog.i("SyncSession", "post notification event,message list size = ", localNotificationList.size());
                    Event event = new Event();
                    event.type = EventType.NotificationEventType.name();
                    event.content = localNotificationList;
                    // arg3 carries the whole page of sessions, not only the chosen one.
                    event.arg3 = sessionList;
                    // The event channel here is looked up by account id, while the batch update in
                    // syncSession uses the login identifier.
                    EventChannelSupport eventChannelSupport = (EventChannelSupport) Module.getInstance().get(EventChannelSupport.class, accountId);
                    eventChannelSupport.postEvent(event);
                }
            }
        }

        private void postUtMonitor(String traceId, SessionModel sessionModel) {
            // Sessions without session data are not reported.
            if (sessionModel == null || sessionModel.getSessionData() == null) {
                return;
            }
            // These values are cast directly to String, so each must be a String or absent in the
            // session data map.
            String version = (String) sessionModel.getSessionData().get("version");
            String sessionId = sessionModel.getSessionCode().getId();
            String senderId = (String) sessionModel.getSessionData().get("senderId");
            String senderAccountType = (String) sessionModel.getSessionData().get("senderAccountType");
            IMUTMonitorManager.getInstance().addMonitorFromQuerySessionList(traceId, version, sessionId, senderId, senderAccountType);
        }

        public boolean syncSession(TaskContext taskContext) {
            long begin = SystemClock.elapsedRealtime();
            MessageLog.i("SyncSession", "begin syncSession");
            String traceId = MsgKitMonitor.getChainId();
            // The trace id links the monitor cache entry, the task id of each
            // MessageAndSessionTask and the final cost-time report for this run.
            MsgKitMonitor.putMonitorInCache(traceId);
            String identifier = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
            long localSessionVersion = SyncSessionDataSource.getInstance().getLocalSessionVersion(namespace, accountType, accountId);
            // Without a positive local session version nothing is requested and the run reports
            // failure.
            if (localSessionVersion <= 0) {
                MessageLog.e("SyncSession", "localSessionVersion < 0");
                return false;
            }
            boolean isTaskOK = false;
            //本地的最大session时间
            long lastSessionTime = -1;
            //取最大session时间，用于判断已读消息
            SessionDatasource sessionDatasource = DataSourceManager.getInstance().get(SessionDatasource.class, identifier);
            if (sessionDatasource != null) {
                // Only the newest local session is read. Its sort time, taken before any page is
                // stored, becomes the threshold postEvent uses to decide which unread sessions are
                // new.
                List<SessionModel> sessionList = sessionDatasource.getTopSessions(CallContext.obtain(identifier), 1);
                if (sessionList != null && sessionList.size() > 0) {
                    lastSessionTime = sessionList.get(0).getSortTime();
                }
            }
            //本地的sync id
            long maxSyncId = SyncDataSource.getInstance().getMemSyncId(namespace, accountType, accountId, "im");
            long maxSessionVersion = localSessionVersion;
            // At most 30 pages are fetched per run; reaching this cap counts as success even if
            // the server still reports more.
            int limit = 30;
            boolean isHasMore = true;
            while (isHasMore) {
                MessageLog.i("SyncSession", "load SessionModel list，maxSessionVersion = :",
                    localSessionVersion, " maxSyncId = :", maxSyncId);
                // A missing remote interface ends the loop with isTaskOK still false, so the run
                // reports failure.
                if (Module.getInstance().get(TreeRemoteInterface.class, identifier) == null) {
                    MessageLog.e("SyncSession", "TreeRemoteInterface == null ");
                    break;
                } else {
                    // Each request passes the current maxSessionVersion, 100 and the account type.
                    // maxSessionVersion changes between requests only after a page that carried
                    // sessions.
                    Result<SessionListData> result = Module.getInstance()
                        .get(TreeRemoteInterface.class, identifier)
                        .querySessionList(maxSessionVersion, 100, accountType);
                    if (Env.isDebug()) {
                        new StringBuilder().append("load SessionModel, mtop time : ").append(SystemClock.elapsedRealtime() - begin);
                    }
                    // A failed or data-less result is tracked as a failed chain and ends the loop
                    // without success.
                    if (!result.isSuccess() || result.getData() == null) {
                        MessageLog.e("SyncSession", "load SessionModel fail，errorCode = :" , result.getErrorCode());
                        ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_session_sync2DB", false, result.getErrorCode(), result.getErrorMsg(), traceId);
                        break;
                    } else {
                        // A response for a different account stops the run and returns true, so
                        // the caller treats the sync as done and this page is not stored.
                        if (!accountId.equals(result.getData().getUserAccountId()) || accountType != result.getData().getUserAccountType()) {
                            MessageLog.e("SyncSession", "accountId is not equal");
                            return true;
                        }
                        if (result.getData().getSessionViewDTOList() == null || result.getData().getSessionViewDTOList().size() <= 0) {
                            MessageLog.e("SyncSession", "querySessionList 返回的session列表 为空");
                        } else {
                            List<SessionModel> sessionModels = new ArrayList<>();
                            List<String> sessionIds = new ArrayList<>();
                            MessageAndSessionTask messageAndSessionTask = new MessageAndSessionTask(false);
                            messageAndSessionTask.setAccountId(accountId);
                            messageAndSessionTask.setNamespace(namespace);
                            messageAndSessionTask.setAccountType(accountType);
                            messageAndSessionTask.setTaskId(traceId);
                            for (SessionModel sessionModel : result.getData().getSessionViewDTOList()) {
                                messageAndSessionTask.addSession(sessionModel, traceId);
                                sessionModels.add(sessionModel);
                                sessionIds.add(sessionModel.getSessionCode().getId());
                                postUtMonitor(traceId, sessionModel);
                            }
                            // All sessions of the page are written in one execute call before the
                            // inbox entries for the same session ids are deleted.
                            messageAndSessionTask.execute(null);

                            mixInboxHelper.deleteBySessionId(sessionIds);
                            if (Env.isDebug()) {
                                new StringBuilder().append("execute handle SessionModel, time : ").append(SystemClock.elapsedRealtime() - begin);
                            }
                            // The next request version is the larger of the current one and the
                            // in-memory version the task just updated; for example, current 50
                            // with memory 80 gives 80, and memory 40 keeps 50.
                            maxSessionVersion = Math.max(maxSessionVersion, SyncSessionDataSource.getInstance().getMemSessionVersion(namespace, accountType, accountId));
                            // The sync id only moves forward; a smaller server value is ignored.
                            if (maxSyncId < result.getData().getSyncId()) {
                                maxSyncId = result.getData().getSyncId();
                            }
                            // The im sync queue is initialised with the updated sync id after
                            // every stored page.
                            MessageSyncFacade.getInstance().initSyncQueue(namespace, accountType, accountId, "im", maxSyncId, 1);
                            MessageLog.i("SyncSession", "querySessionList 返回的session列表size= " + result.getData().getSessionViewDTOList().size() + " 请求的maxSessionVersion: " + maxSessionVersion + " maxSyncId: " + maxSyncId);
                            // The anonymous runnable can only capture effectively final locals, so
                            // this copy holds the threshold taken before the loop.
                            final long finalLastSessionTime = lastSessionTime;
                            // Notification building runs off this thread, so it may finish after
                            // later pages or after the method returns.
                            Coordinator.doBackGroundTask(new BaseMsgRunnable() {
                                @Override
                                public void execute() {
                                    postEvent(accountId, sessionModels, finalLastSessionTime);
                                }
                            });

                            if (Env.isDebug()) {
                                new StringBuilder().append("save SessionModel, time : ").append(SystemClock.elapsedRealtime() - begin);
                            }
                            //发送sessionbatchupdate事件
                            Event event = Event.obtain(EventType.SessionBatchUpdate.name(), null, null);
                            // One batch update is posted per non-empty page, through the channel
                            // for the login identifier.
                            EventChannelSupport eventChannelSupport = (EventChannelSupport) Module.getInstance().get(EventChannelSupport.class, identifier);
                            eventChannelSupport.postEvent(event);
                        }
                        try {
                            // A server sync id ahead of the local one together with an empty
                            // session list is counted as abnormal and ends the loop without
                            // success. maxSyncId is raised only for non-empty pages, so here it
                            // still holds the value from earlier pages.
                            if (maxSyncId < result.getData().getSyncId()
                                && (result.getData().getSessionViewDTOList() == null
                                || result.getData().getSessionViewDTOList().size() == 0)) {
                                MessageLog.e("SyncSession", "querySessionList maxSyncId 比本地的大，但是sessionlist返回的是空");
                                MsgMonitor.commitCount("im", "im_abnormalchain_querysession_empty", "maxSessionVersion: " + maxSessionVersion, 1.0);
                                break;
                            }
                            // A missing sync data map is only counted, and the loop continues.
                            if (result.getData().getSyncDatas() == null) {
                                MessageLog.e("SyncSession", "querySessionList 返回的SyncDatas 为空");
                                MsgMonitor.commitCount("im", "sync_datamap_null", "maxSessionVersion: " + maxSessionVersion, 1.0);
                            }
                        } catch (Exception e) {

                        }
                        // limit drops once for each page that passes the checks above; for
                        // example, the 30th such page ends the run as successful whatever hasMore
                        // says.
                        if (--limit <= 0) {
                            MessageLog.e("SyncSession", "limit <= 0");
                            isTaskOK = true;
                            isHasMore = false;
                        } else if (result.getData().isHasMore()) {
                            MessageLog.i("SyncSession", "hasMore");
                        } else {
                            MessageLog.e("SyncSession", "syncSession end");
                            isTaskOK = true;
                            isHasMore = false;
                        }
                    }
                }
            }
            // The cost time is reported only for runs that ended successfully.
            if (isTaskOK) {
                MessageLog.i("SyncSession", "load SessionModel success，maxSessionVersion = :",
                    localSessionVersion, " maxSyncId = :", maxSyncId, " time :", SystemClock.elapsedRealtime() - begin);
                ImMonitorTrackUtil.trackChainCostTime("constant_session_sync2DB", traceId);
            }
            return isTaskOK;
        }
    }

}
