/*
 * Serves one account's session reads and writes by turning each call into a query or write on a
 * SessionDaoWrapper bound to the identifier, and announces stored sessions to listeners registered
 * on this object. The general queries start from a fresh condition built by anySession. Every list
 * result passes through orEmpty, so a null from the DAO reaches callers as an empty list.
 * addSessions writes and then posts an update event on mChannel, which addEventListener, postEvent
 * and removeEventListener all share. The unread total is summed in a background task from
 * getSessionUnreadList and handed to the listener.
 */
package com.taobao.message.ripple.datasource.impl;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.eventlistener.PlatformEventListenerManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;
import com.taobao.message.ripple.datasource.dataobject.DBDataResult;
import com.taobao.message.ripple.db.dao.SessionDaoWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The sessions of one account in the local database; stored sessions are announced on its event
 * channel as a session update.
 */
public class SessionDatasourceImpl implements SessionDatasource {
    private static final String TAG = "SessionDatasourceImpl";
    private final String mIdentifier;
    private final SessionDaoWrapper mDao;
    /**
     * Each datasource has its own PlatformEventListenerManager, so addEventListener, postEvent and
     * removeEventListener on this object all act on the same one.
     */
    private final PlatformEventListenerManager mChannel = new PlatformEventListenerManager();

    public SessionDatasourceImpl(String identifier) {
        this.mIdentifier = identifier;
        this.mDao = new SessionDaoWrapper(identifier);
    }

    /**
     * Builds a new base condition on every call, with type and target account type set to -1, so a
     * caller that sets more fields on it (as getSessionsWithTargetAccountInfo and
     * getSessionsWithMergeTag do) changes no other query's condition.
     */
    private static SessionModel anySession() {
        SessionModel model = new SessionModel();
        model.setType(-1);
        model.setTargetAccountType(-1);
        return model;
    }

    /**
     * Turns a null DAO result into a new empty ArrayList, so no list returned by this class is
     * null and the caller may add to it.
     */
    private static <T> List<T> orEmpty(List<T> list) {
        return list != null ? list : new ArrayList<T>();
    }

    @Override
    public DBDataResult<List<SessionModel>> addSessions(List<SessionModel> sessions, boolean insert, CallContext context) {
        // The insert flag goes to the DAO negated. A null return marks failure; an empty list
        // counts as success but announces nothing, because the event below is posted only when at
        // least one session was stored.
        List<SessionModel> stored = mDao.replaceSessions(sessions, !insert, context);
        DBDataResult<List<SessionModel>> result = new DBDataResult<>();
        result.success = stored != null;
        result.data = stored;
        if (stored != null && !stored.isEmpty()) {
            // The event carries the list the DAO returned rather than the list passed in.
            postEvent(Event.obtain(EventType.SessionChangedTypeUpdate.name(), "updateSessions", stored));
        }
        return result;
    }

    @Override
    public List<SessionModel> getTopSessions(CallContext context, int limit) {
        // Only the limit varies here; the time argument is 0 and no id list is passed.
        return orEmpty(mDao.query(anySession(), limit, 0, false, null, context));
    }

    @Override
    public List<SessionModel> getUnreplySessionsWithMergeTag(String mTag, CallContext context, int limit, long preTimestamp) {
        return orEmpty(mDao.queryUnReply(mTag, limit, preTimestamp, context));
    }

    @Override
    public List<SessionModel> getNonReadSessionsWithMergeTag(String mTag, CallContext context, int limit, long preTimestamp) {
        return orEmpty(mDao.queryNonRead(mTag, limit, preTimestamp, context));
    }

    @Override
    public List<SessionModel> getTagSessionsWithMergeTag(String mTag, CallContext context, int limit, long preTimestamp) {
        // Same DAO call as getSessionsWithSessionDataTag, but with the session tag fixed to an
        // empty string.
        return orEmpty(mDao.queryTagsSession(mTag, limit, preTimestamp, context, ""));
    }

    @Override
    public List<SessionModel> getStaredSessionsWithMergeTag(String mTag, CallContext context, int limit, long timestamp, String sessionTag) {
        return orEmpty(mDao.queryStaredSession(mTag, limit, timestamp, context, sessionTag));
    }

    @Override
    public List<SessionModel> getTransferLisaSessionsWithMergeTag(String mTag, CallContext context, int limit, long preTimestamp) {
        return orEmpty(mDao.queryTransferLisa(mTag, limit, preTimestamp, context));
    }

    @Override
    public List<SessionModel> getLisaTransferToHumanSessionsWithMergeTag(String mTag, CallContext context, int limit, long preTimestamp) {
        return orEmpty(mDao.queryLisaTransferToHuman(mTag, limit, preTimestamp, context));
    }

    @Override
    public List<SessionModel> getSessionsWithSessionDataTag(String mTag, CallContext context, int limit, long preTimestamp, String sessionTag) {
        return orEmpty(mDao.queryTagsSession(mTag, limit, preTimestamp, context, sessionTag));
    }

    @Override
    public void openSession(int closeDia, String targetCode, int accountType, GetResultListener<SessionModel, Object> listener, CallContext context) {
        // The action takes its arguments in a different order from this method: account type,
        // target code, then closeDia.
        new OpenSessionAction(this).action(accountType, targetCode, closeDia, listener, context);
    }

    @Override
    public List<SessionModel> getSessionsWithTargetAccountInfo(int accountType, String targetCode, int countForLoad, CallContext context) {
        SessionModel condition = anySession();
        condition.setTargetAccountType(accountType);
        condition.setTargetAccountId(targetCode);
        // countForLoad goes through as the limit; the condition is anySession with the given
        // account type and id set on it.
        return orEmpty(mDao.query(condition, countForLoad, 0, false, null, context));
    }

    @Override
    public List<SessionModel> getSessionsWithCodeList(List<Code> codeList, CallContext context) {
        // Collects the non-null ids in order, skipping null codes and codes without an id; e.g.
        // [code "a", null, code with null id] gives ["a"].
        List<String> ids = new ArrayList<>();
        if (codeList != null) {
            for (Code code : codeList) {
                if (code != null && code.getId() != null) {
                    ids.add(code.getId());
                }
            }
        }
        // Without a usable id no query runs, so an empty or all-null list returns a new empty list
        // instead of reaching the DAO with an empty id list.
        if (ids.isEmpty()) {
            return new ArrayList<>();
        }
        // Looks the sessions up by the collected ids, passing -2 as the limit as
        // getSessionUnreadList also does.
        return orEmpty(mDao.query(anySession(), -2, 0, false, ids, context));
    }

    /** The change records carry no fields this store can apply, so nothing is written. */
    @Override
    public boolean updateSessions(List<ChangedRecoder> recoderList, CallContext context) {
        MessageLog.e(TAG, "updateSessions: change records carry nothing to apply, size=", recoderList == null ? 0 : recoderList.size());
        return false;
    }

    @Override
    public List<SessionModel> getSessionsWithMergeTag(String mTag, CallContext context, int limit, long preTimestamp, boolean isPull) {
        SessionModel condition = anySession();
        condition.setMergeTag(mTag);
        return orEmpty(mDao.query(condition, limit, preTimestamp, false, null, context));
    }

    @Override
    public void getSessionsUnreadCount(GetResultListener<Integer, Object> listener, CallContext context) {
        getSessionsUnreadCount(listener, context, false);
    }

    @Override
    public void getSessionsUnreadCount(final GetResultListener<Integer, Object> listener, final CallContext context, boolean needMessageContentPreview) {
        // The sum runs inside the background task and the listener is called from that task; a
        // null listener simply discards the result.
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                int count = 0;
                for (SessionModel session : getSessionUnreadList()) {
                    Long n = session.getNonReadNumber();
                    // Sessions without an unread number count as 0; e.g. counts 3, null and 5 add
                    // up to 8.
                    count += n == null ? 0 : n.intValue();
                }
                if (listener != null) {
                    listener.onSuccess(count, context);
                }
            }
        });
    }

    @Override
    public List<SessionModel> getSessionUnreadList() {
        // Uses a context built from this account's identifier, since this method receives no
        // context from its caller.
        return orEmpty(mDao.querySessionUnreadNumber(anySession(), -2, 0, false, null, CallContext.obtain(mIdentifier)));
    }

    @Override
    public boolean updateLocalData(CallContext context) {
        return mDao.updateLocalData(context);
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
