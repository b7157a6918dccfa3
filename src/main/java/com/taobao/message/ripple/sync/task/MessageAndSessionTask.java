/*
 * Sync task that collects the sessions and messages delivered by a sync batch and writes them to
 * the local databases when executed. Producers fill it through addSession and addMessage, and
 * addMessage routes each message into one of three lists: plain, first-sync, or first-sync with
 * more to come. execute writes sessions first, then the three message lists in that order. Each
 * write logs receive and insert tracking events and reports monitoring success or failure, and on
 * success it may post a change event to the matching datasource. The task reports completion to
 * the TaskContext only when every write succeeded.
 */
package com.taobao.message.ripple.sync.task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.monitor.ImMonitorTrackUtil;
import com.taobao.message.kit.monitor.MsgKitMonitor;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.monitor.utim.IMUTMonitorManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.MessageDatasource;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.SyncSessionDataSource;
import com.taobao.message.ripple.datasource.dataobject.DBDataResult;
import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.executor.inter.BaseTask;
import com.taobao.message.sync.sdk.model.SyncContext;
import com.taobao.message.sync.track.IMKeyLinkTrack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class MessageAndSessionTask extends BaseTask {
    //消息
    private List<MessageModel> messages = new ArrayList<>();

    //首次同步的消息
    private List<MessageModel> firstSyncMessages = new ArrayList<>();

    //有更多的首次同步的消息
    private List<MessageModel> hasMoreMessages = new ArrayList<>();

    //会话
    private List<SessionModel> sessions = new ArrayList<>();

    /**
     * When false, database writes still happen, but no session or message change events are
     * posted.
     */
    private boolean postEvent = true;

    /**
     * The batch log and the per-item logs share one handleTime, so their entries line up. The
     * per-item logs run later on a background thread and read a copy of this list.
     */
    private static void logMessagesEvent(final SyncContext syncContext, final String eventName, final List<MessageModel> messages) {
        // A null or empty list produces no tracking at all.
        if (messages == null || messages.isEmpty()) {
            return;
        }
        final String handleTime = String.valueOf(TimeStamp.getCurrentTimeStamp());
        //总的utLog埋点使用同步的数据
        IMKeyLinkTrack.utLog(syncContext, eventName, handleTime, getCollectResultFromMessage(messages));
        // saveMessage may later remove entries from the list it passed in, so the background loop
        // iterates a snapshot taken before that removal.
        final List<MessageModel> messagesCopy = new ArrayList<>(messages);

        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                //单条消息实时埋点使用每个消息独自携带的数据
                for (MessageModel model : messagesCopy) {
                    SyncContext realTimeSyncContext;
                    if (model.getSyncContext() != null) {
                        realTimeSyncContext = model.getSyncContext();
                    } else {
                        // A message without its own sync context gets one built from the batch's
                        // dataId, triggerType and directPush plus the message's own syncId.
                        realTimeSyncContext = new SyncContext(syncContext.dataId, model.getSyncId(), syncContext.triggerType, syncContext.directPush);
                    }
                    JSONArray results = new JSONArray();
                    results.add(getCollectResultFromMessage(model));
                    IMKeyLinkTrack.realTimeLog(realTimeSyncContext, eventName, handleTime, results.toJSONString());
                }
            }
        });
    }

    private static void logSessionsEvent(final SyncContext syncContext, final String eventName, final List<SessionModel> sessions) {
        // A null sync context, or no sessions, skips session tracking entirely.
        if (syncContext == null || sessions == null || sessions.isEmpty()) {
            return;
        }
        final String handleTime = String.valueOf(TimeStamp.getCurrentTimeStamp());
        //总的utLog埋点使用同步的数据
        IMKeyLinkTrack.utLog(syncContext, eventName, handleTime, getCollectResultFromSession(sessions));
        // This background loop reads the sessions list itself rather than a snapshot.
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                //单条会话实时埋点使用每个会话独自携带的数据
                for (SessionModel model : sessions) {
                    SyncContext realTimeSyncContext;
                    if (model.getSyncContext() != null) {
                        realTimeSyncContext = model.getSyncContext();
                    } else {
                        // Same fallback as for messages: the batch's fields combined with the
                        // session's own syncId.
                        realTimeSyncContext = new SyncContext(syncContext.dataId, model.getSyncId(), syncContext.triggerType, syncContext.directPush);
                    }
                    JSONArray results = new JSONArray();
                    results.add(getCollectResultFromSession(model));
                    IMKeyLinkTrack.realTimeLog(realTimeSyncContext, eventName, handleTime, results.toJSONString());
                }
            }
        });
    }

    private static JSONObject getCollectResultFromMessage(MessageModel messageModel) {
        JSONObject messageJson = new JSONObject();
        messageJson.put("type", "msg");
        // Each message becomes {"type":"msg","id":messageId} in the tracking payload.
        messageJson.put("id", messageModel.getMessageId());
        return messageJson;
    }

    private static String getCollectResultFromMessage(List<MessageModel> messageModels) {
        JSONArray array = new JSONArray();
        if (messageModels == null || messageModels.isEmpty()) {
            // A null or empty list serializes as an empty JSON array.
            return array.toJSONString();
        }
        for (MessageModel messageModel : messageModels) {
            array.add(getCollectResultFromMessage(messageModel));
        }
        return array.toJSONString();
    }

    private static JSONObject getCollectResultFromSession(SessionModel sessionModel) {
        JSONObject messageJson = new JSONObject();
        messageJson.put("type", "session");
        // The id joins session id and server time with "$"; e.g. session id s1 and server time
        // 1000 give "s1$1000".
        messageJson.put("id", sessionModel.getSessionId() + "$" + sessionModel.getServerTime());
        return messageJson;
    }

    private static String getCollectResultFromSession(List<SessionModel> sessionModels) {
        JSONArray array = new JSONArray();
        if (sessionModels == null || sessionModels.isEmpty()) {
            return array.toJSONString();
        }
        for (SessionModel sessionModel : sessionModels) {
            array.add(getCollectResultFromSession(sessionModel));
        }
        return array.toJSONString();
    }

    public MessageAndSessionTask(boolean postEvent) {
        this.postEvent = postEvent;
    }

    public MessageAndSessionTask() {
        this(true);
    }

    public void addMessage(MessageModel messageModel, boolean isSync, boolean hasMoreSync, String fromTaskId) {
        if (messageModel != null) {
            messageModel.setFromTaskId(fromTaskId);
        }
        // When isSync is false the message goes to messages, whatever hasMoreSync is. When isSync
        // is true it goes to hasMoreMessages if hasMoreSync is set, else to firstSyncMessages. A
        // null message is still added.
        if (isSync) {
            if (hasMoreSync) {
                hasMoreMessages.add(messageModel);
            } else {
                firstSyncMessages.add(messageModel);
            }
        } else {
            messages.add(messageModel);
        }
    }

    public void addSession(SessionModel sessionModel, String fromTaskId) {
        sessionModel.setFromTaskId(fromTaskId);
        Map<String, String> localData = sessionModel.getLocalData();
        // The local data is copied into a new ConcurrentHashMap, so the later writes in
        // handleSessions land in this copy rather than in the caller's map; a null map becomes an
        // empty one.
        localData = localData == null ? new ConcurrentHashMap<String, String>() : new ConcurrentHashMap<String, String>(localData);
        sessionModel.setLocalData(localData);
        sessions.add(sessionModel);
    }

    private boolean handleSessions() {
        MessageLog.d("MessageSync", "begin handleSessions");
        boolean result = true;
        if (sessions != null && !sessions.isEmpty()) {
            // Receive tracking happens before any local data is derived or written.
            logSessionsEvent(getSyncContext(), "detail_data_receive", sessions);
            List<Code> sessionCodeList = new ArrayList<>();
            for (SessionModel model : sessions) {
                sessionCodeList.add(model.getSessionCode());
            }
            String identifier = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
            CallContext context = CallContext.obtain(identifier);
            for (SessionModel model : sessions) {
                Map data = model.getSessionData();
                Map<String, String> localData = model.getLocalData();
                if (localData == null) {
                    localData = new ConcurrentHashMap<>();
                    model.setLocalData(localData);
                }
                // content becomes lastMsgSummry and viewModifyTime becomes lastMsgTime.
                // nonReadNumber is read as an integer and written back as a string into both the
                // local and the session data maps, so a missing count stores "0" in each.
                if (data != null) {
                    Object content = data.get("content");
                    if (content != null) {
                        localData.put("lastMsgSummry", String.valueOf(content));
                    }
                    Object lastMsgTime = data.get("viewModifyTime");
                    if (lastMsgTime != null) {
                        localData.put("lastMsgTime", String.valueOf(lastMsgTime));
                    }
                    int unReadNum = ValueUtil.getInteger(data, "nonReadNumber", 0);
                    localData.put("nonReadNumber", String.valueOf(unReadNum));
                    data.put("nonReadNumber", String.valueOf(unReadNum));
                }
            }
            long insertStartTime = MsgKitTimeUtil.getCurrentTimeStamp();
            List<SessionModel> ret = null;
            SessionDatasource datasource = DataSourceManager.getInstance()
                    .get(SessionDatasource.class, identifier);
            DBDataResult dbDataResult = null;
            if(datasource != null){
                dbDataResult = datasource.addSessions(this.sessions, false, context);
            }
            //更新本地MaxSessionVersion值
            SyncSessionDataSource.getInstance().saveMaxSessionVersion(namespace,accountType,accountId,this.sessions);
            // A missing datasource leaves dbDataResult null, which counts as failure; otherwise
            // the datasource's success flag and its returned sessions are used.
            if (dbDataResult != null) {
                result = dbDataResult.success;
                ret = (List<SessionModel>)dbDataResult.data;
            } else {
                result = false;
            }
            MessageLog.d("MessageSync", "handleSessions success = " + result);
            if (result) {
                MsgKitMonitor.putMonitorDBEndTime(getTaskId(), insertStartTime);
                ImMonitorTrackUtil.trackChainCostTime("constant_sync2DB", getTaskId());
                commitSuccessOrFail(true, "", "");
                if (postEvent) {
                    // The update event carries the sessions the datasource returned, not the input
                    // list, and it is skipped when that list is empty.
                    if (ret != null && !ret.isEmpty()) {
                        MessageLog.d("MessageSync", "handleSessions postEvent");
                        Event<List<SessionModel>> changedEvent = new Event<>();
                        changedEvent.type = EventType.SessionChangedTypeUpdate.name();
                        changedEvent.name = "updateSessionFromSync";
                        changedEvent.content = ret;
                        DataSourceManager.getInstance()
                                .get(SessionDatasource.class, identifier).postEvent(changedEvent);
                    }
                }
                for (SessionModel model : sessions) {
                    // Per-item monitoring is keyed by the task id each session was added with.
                    IMUTMonitorManager.getInstance().commitMonitorSuccess(model.getFromTaskId(), "200");
                }
                logSessionsEvent(getSyncContext(), "insert_db", sessions);
            } else {
                // Exceptions from monitoring in this branch are swallowed, so they cannot change
                // the returned result.
                try {
                    String errorMsg = "Session_DB insertError: sessionDatasource==null?: " + (datasource == null) +  " sessions is empty: " + (sessions == null || sessions.isEmpty());
                    commitSuccessOrFail(false, "Session_DB_Error", errorMsg);
                    ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_sync2DB", false, "Session_DB_Error", errorMsg, getTaskId());
                    for (SessionModel model : sessions) {
                        IMUTMonitorManager.getInstance().commitMonitorFail(model.getFromTaskId(), "201", errorMsg, "200");
                    }
                } catch (Exception e) {
                }
            }
        } else {
            result = true;
        }
        return result;
    }

    private boolean handleMessages() {
       // && short-circuits: a failure on plain messages skips the first-sync and has-more lists,
       // and a first-sync failure skips has-more.
       return saveMessage(messages, false, false) && saveMessage(firstSyncMessages, true, false) && saveMessage(hasMoreMessages, true, true);
    }

    private boolean saveMessage(final List<MessageModel> messages, final boolean isSync, final boolean hasMoreSync) {
        MessageLog.d("MessageSync", "begin handleMessages");
        boolean result;
        // A null or empty list counts as success, with no tracking and no write.
        if (messages != null && !messages.isEmpty()) {
            logMessagesEvent(getSyncContext(), "detail_data_receive", messages);
            String identifier = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
            CallContext context = CallContext.obtain(identifier);

            long insertStartTime = MsgKitTimeUtil.getCurrentTimeStamp();
            MessageDatasource datasource = DataSourceManager.getInstance()
                    .get(MessageDatasource.class, identifier);
            if(datasource != null){
                //存在status=1的消息时，移除相同messageCode的其他状态消息
                List<MessageModel> ignoreFilterMessages = new ArrayList<>();
                // When any message has status 1, every other message with the same message code
                // and a different status is removed from this list in place. For example, code X
                // arriving with statuses 0 and 1 leaves only the status 1 copy.
                for (MessageModel model : messages) {
                    if(model.getStatus()==1){
                        ignoreFilterMessages.add(model);
                    }
                }

                Iterator<MessageModel> iterator = messages.iterator();
                if(!ignoreFilterMessages.isEmpty()) {
                    while (iterator.hasNext()) {
                        MessageModel model = iterator.next();
                        for (MessageModel ignoreModel : ignoreFilterMessages) {
                            if (Objects.equals(model.getMessageCode(), ignoreModel.getMessageCode())) {
                                if (model.getStatus() != 1) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                    }
                }

                if(messages.isEmpty()){
                    return true;
                }
                result = datasource.addMessages(messages, true, 2, context);
            }else{
                result = false;
            }
            MessageLog.i("MessageSync", "handleMessages success = " + result);
            if (result) {
                MsgKitMonitor.putMonitorDBEndTime(getTaskId(), insertStartTime);
                ImMonitorTrackUtil.trackChainCostTime("constant_sync2DB", getTaskId());
                commitSuccessOrFail(true, "", "");
                List<Code> sessionCodeList = new ArrayList<>();
                // Session codes are collected once each, in message order, so each affected
                // session is looked up only once.
                for (MessageModel model : messages) {
                    Code code = model.getSessionCode();
                    if(!sessionCodeList.contains(code)) {
                        sessionCodeList.add(code);
                    }
                    IMUTMonitorManager.getInstance().commitMonitorSuccess(model.getFromTaskId(), "200");
                }
                logMessagesEvent(getSyncContext(), "insert_db", messages);
                // The sessions for those codes are fetched after the write and attached as arg3 of
                // the new-message event. arg1 and arg2 repeat isSync and hasMoreSync so listeners
                // can tell which list the batch came from.
                List<SessionModel> sessionModels = DataSourceManager.getInstance().get(SessionDatasource.class, identifier).getSessionsWithCodeList(sessionCodeList, CallContext.obtain(identifier));
                if (postEvent) {
                    Event<List<MessageModel>> changedEvent = new Event<>();
                    changedEvent.type = EventType.MessageChangedTypeNew.name();
                    changedEvent.name = "newMessageFromSync";
                    // The event carries the list as it stands after the status filtering above.
                    changedEvent.content = messages;
                    changedEvent.arg1 = isSync;
                    changedEvent.arg2 = hasMoreSync;
                    changedEvent.arg3 = sessionModels;
                    datasource.postEvent(changedEvent);
                }
            } else {
                try {
                    String errorMsg = "Session_DB insertError: messageDatasource==null?: " + (datasource == null) +  " messages is empty: " + (messages == null || messages.isEmpty());
                    commitSuccessOrFail(false, "Message_DB_Error", errorMsg);
                    ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_sync2DB", false, "Message_DB_Error", errorMsg, getTaskId());
                    for (MessageModel model : messages) {
                        IMUTMonitorManager.getInstance().commitMonitorFail(model.getFromTaskId(), "201", errorMsg, "200");
                    }
                } catch (Exception e) {

                }
            }
        } else {
            result = true;
        }
        return result;
    }

    private void commitSuccessOrFail(boolean success, String err, String msg) {
        // Success and failure are reported under the same module and point name, differing only in
        // the error code and message.
        if (success) {
            MsgMonitor.commitSuccess("im", "constant_sync_mtop_success_to_db");
        } else {
            MsgMonitor.commitFail("im", "constant_sync_mtop_success_to_db", err, msg);
        }
    }

    @Override
    public void execute(TaskContext context) {
        boolean result = handleSessions();
        // handleMessages runs even when handleSessions fails, because &= does not short-circuit.
        result &= handleMessages();
        // With a null context, the result is computed but not reported anywhere.
        if (context != null) {
            if (result) {
                context.onComplete();
            } else {
                context.onError();
            }
        }
    }

    @Override
    public String toString() {
        // The string embeds the full message and session lists, so it can be large for big
        // batches.
        return "MessageAndSessionTask{" +
                " messageSize = " + messages.size() +
                " firstSyncMessagesSize = " + firstSyncMessages.size() +
                " hasMoreMessagesSize = " + hasMoreMessages.size() +
                ",sessionSize = " + sessions.size() +
                " messages=" + messages +
                ", sessions=" + sessions +
                '}';
    }
}
