/*
 * Serves one chat's node code, conversation and target account, opening the session lazily through
 * the account's SessionDatasource, which DataSourceManager finds by identifier. The listener form
 * of getNodeCode and getConversationDO both go through openSession. openSession caches the opened
 * session and its code in volatile fields, so later calls answer at once. A chat built from a node
 * code already knows its code but has no target, so its account and conversation lookups report
 * errors. setSessionTagStar works on the session named by its argument, reading it and writing it
 * back through the same datasource.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.convert.SessionConverter;
import com.taobao.message.profile.datasource.AccountDatasource;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.profile.datasource.dataobject.AccountQueryDTO;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;

import java.util.Collections;
import java.util.List;

/**
 * The chat with one target account: its session is opened (found locally or created remotely) the
 * first time it is needed. A chat info made from a node code (a conversation list) has no target.
 */
public class DefaultChatInfo implements IChatInfo {
    /**
     * Account identifier; it selects the datasource and the CallContext of every lookup.
     */
    private final String mIdentifier;
    private final int mTargetType;
    private final String mTargetId;
    private final int mSessionType;
    /**
     * Set by the node-code constructor or by the first successful openSession; volatile, so a
     * listener running on another thread sees the written value.
     */
    private volatile Code mNodeCode;
    /**
     * Null until openSession succeeds; after that, openSession answers from this field without a
     * datasource call.
     */
    private volatile SessionModel mSession;

    public DefaultChatInfo(int targetType, String targetId, int sessionType, String identifier) {
        this.mTargetType = targetType;
        this.mTargetId = targetId;
        this.mSessionType = sessionType;
        this.mIdentifier = identifier;
    }

    public DefaultChatInfo(Code nodeCode, String identifier) {
        // The -1 types and the null target make openSession and getAccountInfo report an error
        // instead of querying.
        this(-1, null, -1, identifier);
        this.mNodeCode = nodeCode;
    }

    @Override
    public Code getNodeCode() {
        return mNodeCode;
    }

    @Override
    public void getNodeCode(final GetResultListener<Code, Void> listener) {
        // A known code is answered synchronously; otherwise the code is read after openSession's
        // success path has stored it in mNodeCode.
        if (mNodeCode != null) {
            listener.onSuccess(mNodeCode, null);
            return;
        }
        openSession(new GetResultListener<SessionModel, Void>() {
            @Override
            public void onSuccess(SessionModel session, Void data) {
                listener.onSuccess(mNodeCode, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage, Void data) {
                listener.onError(errorCode, errorMessage, null);
            }
        });
    }

    @Override
    public void getConversationDO(final GetResultListener<ConversationDO, Void> listener) {
        openSession(new GetResultListener<SessionModel, Void>() {
            @Override
            public void onSuccess(SessionModel session, Void data) {
                // The session is converted on every call, cached or not, with the account
                // identifier.
                listener.onSuccess(SessionConverter.convert(mIdentifier, session), null);
            }

            @Override
            public void onError(String errorCode, String errorMessage, Void data) {
                listener.onError(errorCode, errorMessage, null);
            }
        });
    }

    @Override
    public void getAccountInfo(GetResultListener<Account, Void> listener) {
        AccountDatasource datasource = DataSourceManager.getInstance().get(AccountDatasource.class, mIdentifier);
        // Only the local account store is read; a missing datasource or a null target gives null,
        // and when several accounts match, the first one is used.
        List<Account> accounts = datasource == null || mTargetId == null ? null
                : datasource.getAccountsWithQueryDTOLocal(Collections.singletonList(new AccountQueryDTO(mTargetType, mTargetId)),
                CallContext.obtain(mIdentifier));
        if (accounts != null && !accounts.isEmpty()) {
            listener.onSuccess(accounts.get(0), null);
        } else {
            listener.onError("account_not_found", "no local account for " + mTargetId, null);
        }
    }

    /** Writes the star tag into the session's data and stores the session again. */
    @Override
    public void setSessionTagStar(GetResultListener<Void, Void> listener, String nodeCode, String tag) {
        SessionDatasource datasource = DataSourceManager.getInstance().get(SessionDatasource.class, mIdentifier);
        // The session is looked up by the given node code, not the cached session, so this also
        // works for a chat info built from a node code.
        List<SessionModel> sessions = datasource == null ? null
                : datasource.getSessionsWithCodeList(Collections.singletonList(new Code(nodeCode)), CallContext.obtain(mIdentifier));
        if (sessions == null || sessions.isEmpty()) {
            // Unlike the other methods here, this one allows a null listener.
            if (listener != null) listener.onError("session_not_found", "no session " + nodeCode, null);
            return;
        }
        SessionModel session = sessions.get(0);
        // The tag goes into the model field and, when the map exists, into the session data under
        // "tags", the key SessionTagsUtil reads back.
        session.setStarTag(tag);
        if (session.getSessionData() != null) {
            session.getSessionData().put("tags", tag);
        }
        // The whole looked-up list is stored again, although only its first entry was changed.
        datasource.addSessions(sessions, false, CallContext.obtain(mIdentifier));
        if (listener != null) listener.onSuccess(null, null);
    }

    private void openSession(final GetResultListener<SessionModel, Void> listener) {
        // A cache hit answers synchronously on the caller's thread.
        if (mSession != null) {
            listener.onSuccess(mSession, null);
            return;
        }
        SessionDatasource datasource = DataSourceManager.getInstance().get(SessionDatasource.class, mIdentifier);
        if (datasource == null || mTargetId == null) {
            listener.onError("session_not_found", "no session datasource or target", null);
            return;
        }
        // On success the session and its code are cached before the caller is told, so
        // getNodeCode() returns the code right after. On error nothing is cached, so the next call
        // tries the datasource again.
        datasource.openSession(mSessionType, mTargetId, mTargetType, new GetResultListener<SessionModel, Object>() {
            @Override
            public void onSuccess(SessionModel session, Object data) {
                mSession = session;
                mNodeCode = session.getSessionCode();
                listener.onSuccess(session, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object data) {
                listener.onError(errorCode, errorMessage, null);
            }
        }, CallContext.obtain(mIdentifier));
    }
}
