/*
 * Reads, writes and deletes one account's mix-inbox rows through greenDAO, matching rows by their
 * Key column. Each call fetches the DAO from DatabaseManager; with no database, queries give an
 * empty list, writes and deletes give false, and deleteAll does nothing.
 */
package com.taobao.message.ripple.db.dao;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.orm_common.model.DaoSession;
import com.taobao.message.orm_common.model.MixInboxModel;
import com.taobao.message.orm_common.model.MixInboxModelDao;
import com.taobao.message.ripple.db.DatabaseManager;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The mix-inbox rows of one account, keyed by session id.
 */
public class MixInboxDaoWrapper {
    private static final String TAG = "MixInboxDaoWrapper";
    private final String mIdentifier;

    public MixInboxDaoWrapper(String identifier) {
        this.mIdentifier = identifier;
    }

    private MixInboxModelDao dao() {
        DaoSession session = DatabaseManager.getInstance(mIdentifier).getSession();
        return session == null ? null : session.getMixInboxModelDao();
    }

    /**
     * The rows with the model's key (all rows when it has none), or with one of the keys given;
     * at most limit rows when limit is above 0.
     */
    public List<MixInboxModel> query(MixInboxModel model, int limit, List<String> keys, CallContext callContext) {
        MixInboxModelDao dao = dao();
        if (dao == null) {
            return new ArrayList<>();
        }
        QueryBuilder<MixInboxModel> qb = dao.queryBuilder();
        // A key on the model wins over the key list; with neither, no filter is added and all rows
        // are read, subject to the limit.
        if (model != null && !TextUtils.isEmpty(model.getKey())) {
            qb.where(MixInboxModelDao.Properties.Key.eq(model.getKey()));
        } else if (keys != null && !keys.isEmpty()) {
            qb.where(MixInboxModelDao.Properties.Key.in(keys));
        }
        if (limit > 0) {
            qb.limit(limit);
        }
        return qb.list();
    }

    /** Stores the rows, replacing the row of the same key. */
    public boolean replaceBatch(List<MixInboxModel> list, CallContext callContext) {
        MixInboxModelDao dao = dao();
        if (dao == null || list == null) {
            return false;
        }
        try {
            for (MixInboxModel model : list) {
                // Copies the id of a stored row with the same key onto the model, so
                // insertOrReplace overwrites that row instead of adding a second row for the key.
                List<MixInboxModel> old = dao.queryBuilder().where(MixInboxModelDao.Properties.Key.eq(model.getKey())).list();
                if (!old.isEmpty()) {
                    model.setId(old.get(0).getId());
                }
            }
            // The lookups above run one query per model before this transaction; a failure in
            // either step is logged and gives false.
            dao.insertOrReplaceInTx(list);
            return true;
        } catch (Exception e) {
            MessageLog.e(TAG, e);
            return false;
        }
    }

    public boolean deleteBySessionId(List<String> sessionIds) {
        MixInboxModelDao dao = dao();
        if (dao == null || sessionIds == null || sessionIds.isEmpty()) {
            return false;
        }
        // The Key column holds session ids, so this removes those sessions' rows; true is returned
        // even when none matched.
        dao.queryBuilder().where(MixInboxModelDao.Properties.Key.in(sessionIds)).buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    public void deleteAll(CallContext callContext) {
        MixInboxModelDao dao = dao();
        if (dao != null) {
            dao.deleteAll();
        }
    }
}
