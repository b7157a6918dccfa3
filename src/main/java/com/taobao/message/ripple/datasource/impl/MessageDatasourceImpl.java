/*
 * Serves one account's messages from the local database through MessageDaoWrapper. Most queries
 * come both synchronously and as background tasks that call the synchronous form and report to a
 * listener. New messages are written through ReplaceMessagesAction, which is also given the
 * account's MixInboxHelper. Some successful writes announce the stored messages on this instance's
 * own PlatformEventListenerManager, which addEventListener, removeEventListener and postEvent
 * expose. Codes become id strings before reaching the DAO, and session view codes become session
 * ids through SessionCodeConverter.
 */
package com.taobao.message.ripple.datasource.impl;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.SessionCodeConverter;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.platform.eventlistener.PlatformEventListenerManager;
import com.taobao.message.ripple.datasource.MessageDatasource;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;
import com.taobao.message.ripple.datasource.dataobject.MessageQueryResult;
import com.taobao.message.ripple.datasource.impl.sendmessage.action.NormalSendMessageAction;
import com.taobao.message.ripple.db.dao.MessageDaoWrapper;
import com.taobao.message.ripple.segment.helper.MixInboxHelper;
import com.taobao.message.ripple.udm.DirectionEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one account in the local database. Added messages go through the replace action
 * (new ones added, known ones replaced); new and changed messages are announced on its event
 * channel.
 */
public class MessageDatasourceImpl implements MessageDatasource {
    private static final String TAG = "MessageDatasourceImpl";
    private final String mIdentifier;
    private final MessageDaoWrapper mDao;
    private final MixInboxHelper mMixInboxHelper;
    /**
     * Each instance has its own channel, so events reach only the listeners added to this
     * instance.
     */
    private final PlatformEventListenerManager mChannel = new PlatformEventListenerManager();

    public MessageDatasourceImpl(String identifier) {
        this.mIdentifier = identifier;
        this.mDao = new MessageDaoWrapper(identifier);
        this.mMixInboxHelper = new MixInboxHelper(identifier);
    }

    /**
     * A null list gives an empty list; null codes and codes with a null id are skipped, and
     * duplicates are kept. Example: [a, null, a code with a null id, a] gives [a, a].
     */
    private static List<String> ids(List<Code> codes) {
        List<String> ids = new ArrayList<>();
        if (codes != null) {
            for (Code code : codes) {
                if (code != null && code.getId() != null) {
                    ids.add(code.getId());
                }
            }
        }
        return ids;
    }

    private void post(EventType type, String name, List<MessageModel> messages) {
        // A null or empty list posts nothing, so listeners never get an event without messages;
        // the event's type is the enum constant's name.
        if (messages != null && !messages.isEmpty()) {
            postEvent(Event.obtain(type.name(), name, messages));
        }
    }

    @Override
    public boolean updateMessageItems(List<MessageModel> messages, CallContext context) {
        // The event carries the passed models and is posted only after the batch replace reports
        // success.
        boolean ok = mDao.replaceBatch(messages, context);
        if (ok) {
            post(EventType.MessageChangedTypeUpdate, "updateMessages", messages);
        }
        return ok;
    }

    @Override
    public boolean deleteMessagesByCodeList(List<Code> codeList, CallContext context) {
        // Only message ids are matched, and no event is posted for a deletion.
        return mDao.deleteByMessageIds(ids(codeList), context);
    }

    @Override
    public boolean addMessages(List<MessageModel> messages, boolean isNewMsg, int type, CallContext context) {
        // A fresh action is made on each call, because getResultMessages is read from the same
        // instance after action has run.
        ReplaceMessagesAction action = new ReplaceMessagesAction(mDao, mMixInboxHelper);
        boolean ok = action.action(messages, type, context);
        // The event lists the action's result messages, not the input; with isNewMsg false, the
        // write posts no event.
        if (ok && isNewMsg) {
            post(EventType.MessageChangedTypeNew, "newMessages", action.getResultMessages());
        }
        return ok;
    }

    @Override
    public void addMessages(final List<MessageModel> messages, final boolean isNewMsg, final int accountType,
                            final GetResultListener<List<MessageModel>, Object> listener, final CallContext context) {
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                // Same steps as the synchronous form, run in a background task. The event is
                // posted before the listener hears of success, and the CallContext is passed back
                // as the listener's extra data.
                ReplaceMessagesAction action = new ReplaceMessagesAction(mDao, mMixInboxHelper);
                boolean ok = action.action(messages, accountType, context);
                if (ok && isNewMsg) {
                    post(EventType.MessageChangedTypeNew, "newMessages", action.getResultMessages());
                }
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onSuccess(action.getResultMessages(), context);
                } else {
                    listener.onError("add_messages_failed", "messages not stored", context);
                }
            }
        });
    }

    @Override
    public List<MessageModel> addMessages(List<MessageModel> messages, int accountType, CallContext context) {
        ReplaceMessagesAction action = new ReplaceMessagesAction(mDao, mMixInboxHelper);
        // Posts no event; on failure it returns a new empty list, never null.
        return action.action(messages, accountType, context) ? action.getResultMessages() : new ArrayList<MessageModel>();
    }

    @Override
    public boolean replaceMessages(List<MessageModel> messages, CallContext context) {
        // Same DAO call as updateMessageItems, but with no event.
        return mDao.replaceBatch(messages, context);
    }

    /** The session's stored messages before the current one (the newest with none), newest first. */
    @Override
    public MessageQueryResult getMessages(Code sessionViewCode, MessageModel current, DirectionEnum direction, int count, CallContext context) {
        MessageQueryResult result = new MessageQueryResult();
        // Only the session id taken from the view code reaches the DAO; the result carries only
        // the message list.
        result.setMessages(mDao.queryBySession(SessionCodeConverter.getSessionId(sessionViewCode),
                current == null ? 0 : current.getSendTime(), count, context));
        return result;
    }

    @Override
    public void getMessages(final Code sessionViewCode, final MessageModel cur, final DirectionEnum direction, final int count,
                            final GetResultListener<MessageQueryResult, Object> listener, final CallContext context) {
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                // The listener always gets onSuccess, even when the list is empty.
                MessageQueryResult result = getMessages(sessionViewCode, cur, direction, count, context);
                if (listener != null) {
                    listener.onSuccess(result, context);
                }
            }
        });
    }

    @Override
    public List<MessageModel> getMessagesWithCodeList(List<Code> code, CallContext callContext) {
        return mDao.queryByMessageIds(ids(code), callContext);
    }

    @Override
    public void getMessagesWithCodeList(final List<Code> code, final GetResultListener<List<MessageModel>, Object> listener, final CallContext callContext) {
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                List<MessageModel> list = getMessagesWithCodeList(code, callContext);
                if (listener != null) {
                    listener.onSuccess(list, callContext);
                }
            }
        });
    }

    /** The session's stored messages whose body is still unread. */
    @Override
    public List<MessageModel> getUnreadMessageByCode(Code sessionViewCode, CallContext context) {
        List<MessageModel> unread = new ArrayList<>();
        // The whole session is queried and filtered in memory; messages with no body are left out.
        for (MessageModel m : mDao.queryBySession(SessionCodeConverter.getSessionId(sessionViewCode), 0, 0, context)) {
            if (m.getBody() != null && m.getBody().getReadStatus() == 0) {
                unread.add(m);
            }
        }
        return unread;
    }

    @Override
    public void getUnReadMessageByCode(final Code sessionViewCode, final GetResultListener<List<MessageModel>, Object> listener, final CallContext context) {
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                List<MessageModel> list = getUnreadMessageByCode(sessionViewCode, context);
                if (listener != null) {
                    listener.onSuccess(list, context);
                }
            }
        });
    }

    /** The change records carry no fields this store can apply, so nothing is written. */
    @Override
    public boolean updateMessages(List<ChangedRecoder> recorders, CallContext context) {
        MessageLog.e(TAG, "updateMessages: change records carry nothing to apply, size=", recorders == null ? 0 : recorders.size());
        return false;
    }

    @Override
    public void updateMessages(List<ChangedRecoder> recorders, GetResultListener listener, CallContext context) {
        // Runs on the caller's thread, unlike the other listener forms. Since the synchronous form
        // returns false, a non-null listener gets update_messages_failed.
        boolean ok = updateMessages(recorders, context);
        if (listener != null) {
            if (ok) {
                listener.onSuccess(null, context);
            } else {
                listener.onError("update_messages_failed", "nothing to apply", context);
            }
        }
    }

    @Override
    public void sendRippleMessage(List<MessageModel> messages, int bizType, GetResultListener<List<MessageModel>, Object> listener, CallContext context) {
        // Sending is handed to an action built on this datasource's DAO, with the listener and
        // context passed through unchanged.
        new NormalSendMessageAction(mDao).action(messages, listener, context);
    }

    @Override
    public void addEventListener(EventListener listener) {
        mChannel.addEventListener(listener);
    }

    @Override
    public void postEvent(Event event) {
        mChannel.postEvent(event);
    }

    @Override
    public void removeEventListener(EventListener listener) {
        mChannel.removeEventListener(listener);
    }
}
