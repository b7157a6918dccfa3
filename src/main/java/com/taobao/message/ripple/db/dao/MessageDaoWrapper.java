/*
 * Reads and writes one account's message rows through greenDAO, fetching the DAO from
 * DatabaseManager on every call. When no database can be opened, queries give an empty list and
 * writes and deletes give false. The condition and session queries sort by send time, newest
 * first, and cap the result only for a positive limit. The two batch writes differ in whether a
 * row whose key already exists makes the batch fail or is replaced.
 */
package com.taobao.message.ripple.db.dao;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.orm_common.model.DaoSession;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.MessageModelDao;
import com.taobao.message.ripple.db.DatabaseManager;
import com.taobao.message.ripple.udm.condition.Condition;
import com.taobao.message.ripple.udm.condition.ConditionBuilder;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one account in the database.
 */
public class MessageDaoWrapper {
    private static final String TAG = "MessageDaoWrapper";
    private final String mIdentifier;

    public MessageDaoWrapper(String identifier) {
        this.mIdentifier = identifier;
    }

    /**
     * Looked up on each call rather than kept in a field, so a session that becomes available
     * later is picked up.
     */
    private MessageModelDao dao() {
        DaoSession session = DatabaseManager.getInstance(mIdentifier).getSession();
        return session == null ? null : session.getMessageModelDao();
    }

    /** The messages that meet the condition (all with none), newest first, at most limit when above 0. */
    public List<MessageModel> queryByCondition(Condition condition, int limit, CallContext callContext) {
        MessageModelDao dao = dao();
        if (dao == null) {
            return new ArrayList<>();
        }
        QueryBuilder<MessageModel> qb = dao.queryBuilder();
        if (condition != null) {
            // ConditionBuilder adds the condition's clauses to the builder before the ordering and
            // limit below are applied.
            ConditionBuilder.build(qb, condition);
        }
        qb.orderDesc(MessageModelDao.Properties.SendTime);
        if (limit > 0) {
            qb.limit(limit);
        }
        return qb.list();
    }

    public boolean addBatch(List<MessageModel> messages, CallContext callContext) {
        MessageModelDao dao = dao();
        if (dao == null || messages == null) {
            return false;
        }
        try {
            // Plain inserts in one transaction: a row whose key already exists throws, the error
            // is logged, false is returned and the transaction keeps none of the batch.
            dao.insertInTx(messages);
            return true;
        } catch (Exception e) {
            MessageLog.e(TAG, e);
            return false;
        }
    }

    /** Stores the messages, replacing the rows of the same id. */
    public boolean replaceBatch(List<MessageModel> messages, CallContext callContext) {
        MessageModelDao dao = dao();
        if (dao == null || messages == null) {
            return false;
        }
        try {
            // Unlike addBatch, an existing row with the same key is overwritten, so storing an
            // already stored batch again succeeds.
            dao.insertOrReplaceInTx(messages);
            return true;
        } catch (Exception e) {
            MessageLog.e(TAG, e);
            return false;
        }
    }

    /** The session's messages sent before the time (all with 0 or less), newest first, at most count when above 0. */
    public List<MessageModel> queryBySession(String sessionId, long beforeTime, int count, CallContext callContext) {
        MessageModelDao dao = dao();
        if (dao == null || sessionId == null) {
            return new ArrayList<>();
        }
        QueryBuilder<MessageModel> qb = dao.queryBuilder().where(MessageModelDao.Properties.SessionId.eq(sessionId));
        if (beforeTime > 0) {
            // The bound is strict, so a message sent exactly at beforeTime is left out; e.g.
            // beforeTime 1000 and count 20 gives up to the 20 newest messages sent before 1000,
            // and the oldest send time of that page can serve as the next beforeTime.
            qb.where(MessageModelDao.Properties.SendTime.lt(beforeTime));
        }
        qb.orderDesc(MessageModelDao.Properties.SendTime);
        if (count > 0) {
            qb.limit(count);
        }
        return qb.list();
    }

    public List<MessageModel> queryByMessageIds(List<String> messageIds, CallContext callContext) {
        MessageModelDao dao = dao();
        if (dao == null || messageIds == null || messageIds.isEmpty()) {
            return new ArrayList<>();
        }
        // No ordering is set, so rows come back in the database's order, not in the order of
        // messageIds.
        return dao.queryBuilder().where(MessageModelDao.Properties.MessageId.in(messageIds)).list();
    }

    public boolean deleteByMessageIds(List<String> messageIds, CallContext callContext) {
        MessageModelDao dao = dao();
        if (dao == null || messageIds == null || messageIds.isEmpty()) {
            return false;
        }
        // Deletes in SQL without loading the rows; true is returned whether or not any id matched.
        dao.queryBuilder().where(MessageModelDao.Properties.MessageId.in(messageIds)).buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }
}
