/*
 * Reads, writes and deletes session rows in the greenDAO SessionModelDao of the database that
 * DatabaseManager keeps for one identifier. Every query entry point first calls checkNewData, a
 * one-time pass that copies values out of each row's sessionData map into their own columns and
 * then records version 9 in KVStore so later calls skip it. Query methods either build a
 * QueryBuilder from the set fields of a template SessionModel or run a raw WHERE clause; all of
 * them keep only status 0 and sort by sortTime, newest first. Writes go through replaceBatch
 * (insert or replace) and updateUnLock (update), and both time the transaction and report db_cost
 * stats and success or failure to MsgMonitor. replaceSessions joins query with these two writers
 * to split incoming sessions into inserts and merged updates.
 */
package com.taobao.message.ripple.db.dao;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.code.SessionCodeConverter;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.util.KVStore;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.orm_common.model.SessionModelDao;
import com.taobao.message.ripple.db.DatabaseManager;
import com.taobao.message.ripple.utils.SessionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Description:
 * wrapper the super DAO for easy getting dao use
 *
 */
public class SessionDaoWrapper {

    private String TAG = "SessionDaoWrapper";
    /**
     * Prefix for the KVStore key, with mIdentifier appended, under which checkNewData records the
     * version its column copy has reached.
     */
    private String KEY_DATABASE_VERSION = "key_database_version_";
    /**
     * Once either stored version is 9 or more, checkNewData returns at once without reading any
     * rows.
     */
    private int DATABASE_ADD_SORTTIME_VERSION = 9;
    /**
     * Selects the DatabaseManager instance and suffixes the KVStore keys, so each identifier has
     * its own database and its own migration state.
     */
    private String mIdentifier;

    /**
     * Only stores the identifier; no database or KVStore access happens until a method is called.
     */
    public SessionDaoWrapper(String identifier) {
        mIdentifier = identifier;
    }

    /**
     * Fills the NonReadNumber, StarTag, SenderAccountType, ShuntedUserId and ServiceType columns
     * from each row's sessionData, so the raw queries below can filter on them. It runs at the
     * start of every query, but the KVStore checks make it a no-op after one successful pass.
     */
    private void checkNewData(){

        // The older-version key is checked first; a value of 9 or more skips the copy without
        // writing anything to KVStore.
        String oldDatabaseVersion = KVStore.getStringKV("key_database_old_version_" + mIdentifier);
        if(ValueUtil.getInteger(oldDatabaseVersion) >= DATABASE_ADD_SORTTIME_VERSION){
            return;
        }
        String dbVersion = KVStore.getStringKV(KEY_DATABASE_VERSION + mIdentifier);
        if(ValueUtil.getInteger(dbVersion) >= DATABASE_ADD_SORTTIME_VERSION) {
            return;
        }else {
            try {
                MessageLog.d(TAG, "check sort time, oldVersion", oldDatabaseVersion, " ,curVersion ", dbVersion);
                // Loads every session row with no filter, so this one pass costs time in
                // proportion to the size of the table.
                List<SessionModel> query = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryBuilder().list();
                boolean result = true;
                if (query != null && query.size() > 0) {
                    for (SessionModel session : query) {
                        // Each value is read from the sessionData map by key and written into its
                        // own field.
                        session.setNonReadNumber(ValueUtil.getLong(session.getSessionData(), "nonReadNumber"));
                        session.setStarTag(ValueUtil.getString(session.getSessionData(), "tags"));
                        session.setSenderAccountType(ValueUtil.getString(session.getSessionData(), "senderAccountType"));
                        session.setShuntedUserId(ValueUtil.getString(session.getSessionData(), "shuntedUserId"));
                        // serviceType is only set when customizedExt exists and is not empty; it
                        // is parsed as a JSON object, and a parse failure is swallowed, leaving
                        // that row's serviceType as it was.
                        if (session.getSessionData().containsKey("customizedExt")){
                            String customizedExt = ValueUtil.getString(session.getSessionData(), "customizedExt");
                            if (!TextUtils.isEmpty(customizedExt)) {
                                try {
                                    JSONObject ext = JSON.parseObject(customizedExt);
                                    session.setServiceType(ext.getString("serviceType"));
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                    // All rows are written back in one insertOrReplace transaction; if that fails,
                    // result is false, the version is not stored, and the whole pass runs again on
                    // the next query.
                    result = replaceBatch(query, null);
                }
                // With an empty table result stays true, so the version is recorded at once and no
                // copy is ever needed.
                if (result) {
                    KVStore.addStringKV(KEY_DATABASE_VERSION + mIdentifier, String.valueOf(DATABASE_ADD_SORTTIME_VERSION));
                }
                MessageLog.d(TAG, "check sort time ,query success: ");

            } catch (Exception e) {
                e.printStackTrace();
                MessageLog.e(TAG, "check sort time ,query error: ");
            }
        }
    }

    /**
     * Returns false only when the DAO session is missing or the write throws; a null or empty list
     * returns true without touching the database.
     */
    private boolean replaceBatch(List<SessionModel> list, CallContext callContext) {
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }
        MessageLog.d(TAG,  " replaceBatch begin："  );

        try {
            if (list != null && list.size() > 0) {
                MessageLog.d(TAG,  " replaceBatch over："  );

                long startTime = MsgKitTimeUtil.getCurrentTimeStamp();
                // insertOrReplaceInTx writes the whole list in one transaction, so either every
                // row is stored or the exception path reports failure.
                DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().insertOrReplaceInTx(list);
                long endTime = MsgKitTimeUtil.getCurrentTimeStamp();
                long timeCost = endTime - startTime;

                // Type "2" marks write timings in the db_cost stat, while the query methods use
                // "1".
                Map<String, String> tag = new HashMap<>();
                tag.put("type", "2");
                Map<String, Double> value = new HashMap<>();
                value.put("timeCost", (double)timeCost);
                value.put("count", (double)list.size());
                MsgMonitor.commitStat("im", "db_cost", tag, value);

                MsgMonitor.commitSuccess("im", "operate_db_exception_new", "session_add");
                return true;
            } else {

                return true;
            }
        } catch (Exception e) {
            MessageLog.e(TAG,  "replaceBatch exception",e.getMessage());
            // Failures are reported under the same session_add point as successes, with code "11"
            // and the exception message.
            MsgMonitor.commitFail("im", "operate_db_exception_new", "session_add", "11", e.getMessage());
            return false;
        }
    }

    /**
     * Updates the given entities in one transaction, matching rows by their keys, which is why
     * callers pass entities loaded from this DAO. Any exception is caught, printed and turned into
     * false.
     */
    private boolean updateUnLock(List<SessionModel> list) {
        boolean result = true;

        try {
            long startTime = MsgKitTimeUtil.getCurrentTimeStamp();

            DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().updateInTx(list);

            long endTime = MsgKitTimeUtil.getCurrentTimeStamp();
            long timeCost = endTime - startTime;

            Map<String, String> tag = new HashMap<>();
            tag.put("type", "2");
            Map<String, Double> value = new HashMap<>();
            value.put("timeCost", (double)timeCost);
            value.put("count", (double)list.size());
            MsgMonitor.commitStat("im", "db_cost", tag, value);

            // Success is reported under session_add, the same point replaceBatch uses.
            MsgMonitor.commitSuccess("im", "operate_db_exception_new", "session_add");
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            MsgMonitor.commitFail("im", "operate_db_exception_new", "session_add", "11", e.getMessage());
        }
        return result;
    }


    /**
     * Template fields that are empty strings or -1 are left out of the filter; the rest are
     * combined with AND. Returns null when the template is null or no DAO session exists, and an
     * empty list if the query itself throws.
     */
    public List<SessionModel> query(SessionModel sessionModel, int limit, long sortTime, boolean after, List<String> sessionIdList, CallContext callContext) {
        List<SessionModel> list = new ArrayList<>();

        if (sessionModel == null) {
            MessageLog.e(TAG, "query error: sessionModel is null");
            return null;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null){
            return null;
        }

        checkNewData();

        // Each qb.where call adds one more AND condition to the same query.
        QueryBuilder<SessionModel> qb = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryBuilder();
        // A template sessionId takes precedence; sessionIdList is used only when the template has
        // none, and an empty or null list adds no id filter at all.
        if (!TextUtils.isEmpty(sessionModel.getSessionId())) {
            qb.where(SessionModelDao.Properties.SessionId.eq(sessionModel.getSessionId()));
        }else {
            if (sessionIdList != null && sessionIdList.size() > 0)
                qb.where(SessionModelDao.Properties.SessionId.in(sessionIdList));
        }
        if (!TextUtils.isEmpty(sessionModel.getMergeTag())) {
            qb.where(SessionModelDao.Properties.MergeTag.eq(sessionModel.getMergeTag()));
        }
        if (-1 != sessionModel.getType()) {
            qb.where(SessionModelDao.Properties.Type.eq(sessionModel.getType()));
        }
        if (-1 != sessionModel.getTargetAccountType()) {
            qb.where(SessionModelDao.Properties.TargetAccountType.eq(sessionModel.getTargetAccountType()));
        }
        if (!TextUtils.isEmpty(sessionModel.getTargetAccountId())) {
            qb.where(SessionModelDao.Properties.TargetAccountId.eq(sessionModel.getTargetAccountId()));
        }
        // Only rows with status 0 are returned, whatever the template holds.
        qb.where(SessionModelDao.Properties.Status.eq(0));
        // A sortTime of 0 or less means no time bound; otherwise the bound is inclusive. Example:
        // sortTime 1000 with after false keeps rows with sortTime up to and including 1000.
        if (sortTime > 0) {
            if (after) {
                qb.where(SessionModelDao.Properties.SortTime.ge(sortTime));
            } else {
                qb.where(SessionModelDao.Properties.SortTime.le(sortTime));
            }
        }
        qb.orderDesc(SessionModelDao.Properties.SortTime);

        // Special limits: 0 becomes 100 and -2 becomes 3000; any other value is passed straight to
        // the query.
        if (limit == 0) {
            limit = 100;
        } else if (limit == -2) {
            limit = 3000;
        }
        qb.limit(limit);

        try {
            long startTime = MsgKitTimeUtil.getCurrentTimeStamp();

            // If list() throws, list keeps the empty ArrayList created at the top, so callers get
            // an empty list rather than null.
            list = qb.list();
            MessageLog.d(TAG, "query success: "
                    , sessionModel.toString()
                    , " :size "
                    , list != null ? list.size() : "0");


            long endTime = MsgKitTimeUtil.getCurrentTimeStamp();
            long timeCost = endTime - startTime;

            Map<String, String> tag = new HashMap<>();
            tag.put("type", "1");
            Map<String, Double> value = new HashMap<>();
            value.put("timeCost", (double)timeCost);
            // Guards the count against a null result so the stat can still be sent.
            int size = list == null ? 0 : list.size();
            value.put("count", (double)size);
            MsgMonitor.commitStat("im", "db_cost", tag, value);

            MsgMonitor.commitSuccess("im", "operate_db_exception_new", "session_query");
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "query error: ", e.getMessage(), ":", sessionModel.toString());
            MsgMonitor.commitFail("im", "operate_db_exception_new", "session_query", "11", e.getMessage());
        }
        return list;
    }

    /**
     * The sessionId argument is bound to the MergeTag column, not the SessionId column, and
     * serviceType must equal lisaToHuman. Returns null on a null id or a missing DAO session, and
     * an empty list if the query throws.
     */
    public List<SessionModel> queryLisaTransferToHuman(String sessionId, int limit, long sortTime, CallContext callContext) {
        List<SessionModel> list = new ArrayList<>();

        if (sessionId == null) {
            MessageLog.e(TAG, "query error: sessionModel is null");
            return null;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null){
            return null;
        }

        checkNewData();

        // Same limit mapping as query: 0 gives 100, -2 gives 3000.
        if (limit == 0) {
            limit = 100;
        } else if (limit == -2) {
            limit = 3000;
        }

        // A negative sortTime becomes Long.MAX_VALUE so the strict < below admits every row; a
        // sortTime of 0 is kept, so only rows with sortTime below zero would match.
        if (sortTime < 0) {
            sortTime = Long.MAX_VALUE;
        }

        try {
            long startTime = MsgKitTimeUtil.getCurrentTimeStamp();
            // The clause is appended to the DAO's own SELECT, and the arguments bind in order:
            // status "0", the merge tag, the sortTime bound, "lisaToHuman", then the limit.
            list = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryRaw(
                    " where " + SessionModelDao.Properties.Status.columnName + "=? and "
                            + SessionModelDao.Properties.MergeTag.columnName + "=? and "
                            + SessionModelDao.Properties.SortTime.columnName + "<? and "
                            + SessionModelDao.Properties.ServiceType.columnName + "=? "
                            + "order by " + SessionModelDao.Properties.SortTime.columnName + " DESC limit ?",
                    "0", sessionId, String.valueOf(sortTime), "lisaToHuman", String.valueOf(limit));
            MessageLog.d(TAG, "query success: "
                    , sessionId
                    , " :size "
                    , list != null ? list.size() : "0");

            long endTime = MsgKitTimeUtil.getCurrentTimeStamp();
            long timeCost = endTime - startTime;

            Map<String, String> tag = new HashMap<>();
            tag.put("type", "1");
            Map<String, Double> value = new HashMap<>();
            value.put("timeCost", (double)timeCost);
            int size = list == null ? 0 : list.size();
            value.put("count", (double)size);
            MsgMonitor.commitStat("im", "db_cost", tag, value);

            MsgMonitor.commitSuccess("im", "operate_db_exception_new", "session_query");
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "query error: ", e.getMessage(), ":", sessionId);
            MsgMonitor.commitFail("im", "operate_db_exception_new", "session_query", "11", e.getMessage());
        }
        return list;
    }

    /**
     * 查询未读消息
     *
     */
    public List<SessionModel> queryNonRead(String sessionId, int limit, long sortTime, CallContext callContext) {
        // Returns status-0 rows in the given merge tag with a positive unread count, newest first;
        // the count column is filled from sessionData by checkNewData.
        List<SessionModel> list = new ArrayList<>();

        if (sessionId == null) {
            MessageLog.e(TAG, "query error: sessionModel is null");
            return null;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null){
            return null;
        }

        checkNewData();

        // Same limit mapping: 0 gives 100, -2 gives 3000.
        if (limit == 0) {
            limit = 100;
        } else if (limit == -2) {
            limit = 3000;
        }

        // Negative sortTime means no upper bound, because the comparison below is strict.
        if (sortTime < 0) {
            sortTime = Long.MAX_VALUE;
        }

        try {
            long startTime = MsgKitTimeUtil.getCurrentTimeStamp();
            // The NonReadNumber test is written into the SQL directly, so only four placeholders
            // are bound: status, merge tag, sortTime and limit.
            list = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryRaw(
                    " where " + SessionModelDao.Properties.Status.columnName + "=? and "
                            + SessionModelDao.Properties.MergeTag.columnName + "=? and "
                            + SessionModelDao.Properties.SortTime.columnName + "<? and "
                            + SessionModelDao.Properties.NonReadNumber.columnName + " > 0 "
                            + "order by " + SessionModelDao.Properties.SortTime.columnName + " DESC limit ?",
                    "0", sessionId, String.valueOf(sortTime), String.valueOf(limit));
            MessageLog.d(TAG, "query success: "
                    , sessionId
                    , " :size "
                    , list != null ? list.size() : "0");

            long endTime = MsgKitTimeUtil.getCurrentTimeStamp();
            long timeCost = endTime - startTime;

            Map<String, String> tag = new HashMap<>();
            tag.put("type", "1");
            Map<String, Double> value = new HashMap<>();
            value.put("timeCost", (double)timeCost);
            int size = list == null ? 0 : list.size();
            value.put("count", (double)size);
            MsgMonitor.commitStat("im", "db_cost", tag, value);

            MsgMonitor.commitSuccess("im", "operate_db_exception_new", "session_query");
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "query error: ", e.getMessage(), ":", sessionId);
            MsgMonitor.commitFail("im", "operate_db_exception_new", "session_query", "11", e.getMessage());
        }
        return list;
    }

    /**
     * Works like query, with one more condition that type must be one of three listed values.
     */
    public List<SessionModel> querySessionUnreadNumber(SessionModel sessionModel, int limit, long sortTime, boolean after, List<String> sessionIdList, CallContext callContext) {
        List<SessionModel> list = new ArrayList<>();

        // Null template or missing DAO session returns null.
        if (sessionModel == null) {
            MessageLog.e(TAG, "query error: sessionModel is null");
            return null;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null){
            return null;
        }

        checkNewData();

        QueryBuilder<SessionModel> qb = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryBuilder();
        // Same template filters as query; sessionIdList applies only when the template has no
        // sessionId.
        if (!TextUtils.isEmpty(sessionModel.getSessionId())) {
            qb.where(SessionModelDao.Properties.SessionId.eq(sessionModel.getSessionId()));
        }else {
            if (sessionIdList != null && sessionIdList.size() > 0)
                qb.where(SessionModelDao.Properties.SessionId.in(sessionIdList));
        }
        if (!TextUtils.isEmpty(sessionModel.getMergeTag())) {
            qb.where(SessionModelDao.Properties.MergeTag.eq(sessionModel.getMergeTag()));
        }
        if (-1 != sessionModel.getType()) {
            qb.where(SessionModelDao.Properties.Type.eq(sessionModel.getType()));
        }
        if (-1 != sessionModel.getTargetAccountType()) {
            qb.where(SessionModelDao.Properties.TargetAccountType.eq(sessionModel.getTargetAccountType()));
        }
        if (!TextUtils.isEmpty(sessionModel.getTargetAccountId())) {
            qb.where(SessionModelDao.Properties.TargetAccountId.eq(sessionModel.getTargetAccountId()));
        }
        qb.where(SessionModelDao.Properties.Status.eq(0));
        // whereOr adds one bracketed OR group that is ANDed with the other filters. If the
        // template sets a type outside the three listed values, both conditions must hold, so
        // nothing matches; for example, template type 102 returns an empty list.
        qb.whereOr(
                SessionModelDao.Properties.Type.eq(101)
                ,SessionModelDao.Properties.Type.eq(103)
                ,SessionModelDao.Properties.Type.eq(104));
        // Inclusive sortTime bound, skipped when sortTime is 0 or less.
        if (sortTime > 0) {
            if (after) {
                qb.where(SessionModelDao.Properties.SortTime.ge(sortTime));
            } else {
                qb.where(SessionModelDao.Properties.SortTime.le(sortTime));
            }
        }
        qb.orderDesc(SessionModelDao.Properties.SortTime);

        // 0 gives 100, -2 gives 3000, other values are used as given.
        if (limit == 0) {
            limit = 100;
        } else if (limit == -2) {
            limit = 3000;
        }
        qb.limit(limit);

        try {
            long startTime = MsgKitTimeUtil.getCurrentTimeStamp();

            // If this throws, the empty list from the top is returned.
            list = qb.list();
            MessageLog.d(TAG, "query success: "
                    , sessionModel.toString()
                    , " :size "
                    , list != null ? list.size() : "0");


            long endTime = MsgKitTimeUtil.getCurrentTimeStamp();
            long timeCost = endTime - startTime;

            Map<String, String> tag = new HashMap<>();
            tag.put("type", "1");
            Map<String, Double> value = new HashMap<>();
            value.put("timeCost", (double)timeCost);
            int size = list == null ? 0 : list.size();
            value.put("count", (double)size);
            MsgMonitor.commitStat("im", "db_cost", tag, value);
            MsgMonitor.commitSuccess("im", "operate_db_exception_new", "session_query");
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "query error: ", e.getMessage(), ":", sessionModel.toString());
            MsgMonitor.commitFail("im", "operate_db_exception_new", "session_query", "11", e.getMessage());
        }
        return list;
    }

    /**
     * 查询加旗标的会话
     *
     */
    public List<SessionModel> queryStaredSession(String sessionId, int limit, long sortTime, CallContext callContext, String tag) {
        // Returns status-0 rows in the given merge tag whose starTag contains star, newest first
        // and limited in number.
        List<SessionModel> list = new ArrayList<>();

        if (sessionId == null) {
            MessageLog.e(TAG, "query error: sessionModel is null");
            return null;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null){
            return null;
        }

        checkNewData();

        // Same limit mapping: 0 gives 100, -2 gives 3000.
        if (limit == 0) {
            limit = 100;
        } else if (limit == -2) {
            limit = 3000;
        }

        // Negative sortTime lifts the strict upper bound.
        if (sortTime < 0) {
            sortTime = Long.MAX_VALUE;
        }

        try {
            long startTime = MsgKitTimeUtil.getCurrentTimeStamp();
            // The LIKE pattern is the fixed substring star between wildcards, so a starTag of
            // "star,vip" matches, and so does any other value that contains it.
            list = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryRaw(
                    " where " + SessionModelDao.Properties.Status.columnName + "=? and "
                            + SessionModelDao.Properties.MergeTag.columnName + "=? and "
                            + SessionModelDao.Properties.SortTime.columnName + "<? and "
                            + SessionModelDao.Properties.StarTag.columnName + " like ? "
                            + "order by " + SessionModelDao.Properties.SortTime.columnName + " DESC limit ?",
                    "0", sessionId, String.valueOf(sortTime)
                    , "%" + "star" + "%"
                    , String.valueOf(limit)
            );
            MessageLog.d(TAG, "query success: "
                    , sessionId
                    , " :size "
                    , list != null ? list.size() : "0");

            long endTime = MsgKitTimeUtil.getCurrentTimeStamp();
            long timeCost = endTime - startTime;

            MessageLog.e(TAG, "queryNonRead success: time = "
                    , timeCost);
            // Named tag1 because tag is already the name of a method parameter.
            Map<String, String> tag1 = new HashMap<>();
            tag1.put("type", "1");
            Map<String, Double> value = new HashMap<>();
            value.put("timeCost", (double)timeCost);
            int size = list == null ? 0 : list.size();
            value.put("count", (double)size);
            MsgMonitor.commitStat("im", "db_cost", tag1, value);
            MsgMonitor.commitSuccess("im", "operate_db_exception_new", "session_query");
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "query error: ", e.getMessage(), ":", sessionId);
            MsgMonitor.commitFail("im", "operate_db_exception_new", "session_query", "11", e.getMessage());
        }
        return list    ;
    }

    /**
     * Returns every status-0 row in the given merge tag whose starTag contains tag, newest first;
     * no LIMIT clause is added, so all matching rows come back.
     */
    public List<SessionModel> queryTagsSession(String sessionId, int limit, long sortTime, CallContext callContext, String tag) {
        List<SessionModel> list = new ArrayList<>();

        if (sessionId == null) {
            MessageLog.e(TAG, "query error: sessionModel is null");
            return null;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null){
            return null;
        }

        checkNewData();

        // Negative sortTime becomes Long.MAX_VALUE so the strict bound excludes nothing.
        if (sortTime < 0) {
            sortTime = Long.MAX_VALUE;
        }

        try {
            long startTime = MsgKitTimeUtil.getCurrentTimeStamp();
            // The tag is wrapped in % wildcards, so this is a substring match: tag "vip" also
            // matches a starTag of "vip2".
            list = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryRaw(
                    " where " + SessionModelDao.Properties.Status.columnName + "=? and "
                            + SessionModelDao.Properties.MergeTag.columnName + "=? and "
                            + SessionModelDao.Properties.SortTime.columnName + "<? and "
                            + SessionModelDao.Properties.StarTag.columnName + " like ? "
                            + "order by " + SessionModelDao.Properties.SortTime.columnName + " DESC",
                    "0", sessionId, String.valueOf(sortTime)
                    , "%" + tag + "%"
            );
            MessageLog.d(TAG, "query success: "
                    , sessionId
                    , " :size "
                    , list != null ? list.size() : "0");

            long endTime = MsgKitTimeUtil.getCurrentTimeStamp();
            long timeCost = endTime - startTime;

            MessageLog.e(TAG, "queryNonRead success: time = "
                    , timeCost);
            // tag1 keeps this stat map apart from the tag parameter.
            Map<String, String> tag1 = new HashMap<>();
            tag1.put("type", "1");
            Map<String, Double> value = new HashMap<>();
            value.put("timeCost", (double)timeCost);
            int size = list == null ? 0 : list.size();
            value.put("count", (double)size);
            MsgMonitor.commitStat("im", "db_cost", tag1, value);

            MsgMonitor.commitSuccess("im", "operate_db_exception_new", "session_query");
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "query error: ", e.getMessage(), ":", sessionId);
            MsgMonitor.commitFail("im", "operate_db_exception_new", "session_query", "11", e.getMessage());
        }
        return list;
    }

    /**
     * Returns status-0 rows in the given merge tag whose shuntedUserId is -2 or whose serviceType
     * is lisa, newest first and limited in number.
     */
    public List<SessionModel> queryTransferLisa(String sessionId, int limit, long sortTime, CallContext callContext) {
        List<SessionModel> list = new ArrayList<>();

        if (sessionId == null) {
            MessageLog.e(TAG, "query error: sessionModel is null");
            return null;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null){
            return null;
        }

        checkNewData();

        // Same limit mapping: 0 gives 100, -2 gives 3000.
        if (limit == 0) {
            limit = 100;
        } else if (limit == -2) {
            limit = 3000;
        }

        // Negative sortTime lifts the strict upper bound.
        if (sortTime < 0) {
            sortTime = Long.MAX_VALUE;
        }

        try {
            long startTime = MsgKitTimeUtil.getCurrentTimeStamp();
            // The brackets around the OR are required: AND binds tighter in SQL, so without them
            // any row with serviceType lisa would match regardless of status, merge tag or
            // sortTime.
            list = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryRaw(
                    " where " + SessionModelDao.Properties.Status.columnName + "=? and "
                            + SessionModelDao.Properties.MergeTag.columnName + "=? and "
                            + SessionModelDao.Properties.SortTime.columnName + "<? and "
                            + "("+SessionModelDao.Properties.ShuntedUserId.columnName + "=-2 or "
                            + SessionModelDao.Properties.ServiceType.columnName + "=?"+")"
                            + " order by " + SessionModelDao.Properties.SortTime.columnName + " DESC limit ?",
                    "0", sessionId, String.valueOf(sortTime), "lisa", String.valueOf(limit));
            MessageLog.d(TAG, "query success: "
                    , sessionId
                    , " :size "
                    , list != null ? list.size() : "0");

            long endTime = MsgKitTimeUtil.getCurrentTimeStamp();
            long timeCost = endTime - startTime;

            Map<String, String> tag = new HashMap<>();
            tag.put("type", "1");
            Map<String, Double> value = new HashMap<>();
            value.put("timeCost", (double)timeCost);
            int size = list == null ? 0 : list.size();
            value.put("count", (double)size);
            MsgMonitor.commitStat("im", "db_cost", tag, value);

            MsgMonitor.commitSuccess("im", "operate_db_exception_new", "session_query");
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "query error: ", e.getMessage(), ":", sessionId);
            MsgMonitor.commitFail("im", "operate_db_exception_new", "session_query", "11", e.getMessage());
        }
        return list;
    }

    /**
     * 查询待回复消息
     *
     */
    public List<SessionModel> queryUnReply(String sessionId, int limit, long sortTime, CallContext callContext) {
        // Returns status-0 rows in the given merge tag that have unread messages or a
        // senderAccountType of 1 or 4, newest first and limited in number.
        List<SessionModel> list = new ArrayList<>();

        if (sessionId == null) {
            MessageLog.e(TAG, "query error: sessionModel is null");
            return null;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null){
            return null;
        }

        checkNewData();

        // Same limit mapping: 0 gives 100, -2 gives 3000.
        if (limit == 0) {
            limit = 100;
        } else if (limit == -2) {
            limit = 3000;
        }

        // Negative sortTime lifts the strict upper bound.
        if (sortTime < 0) {
            sortTime = Long.MAX_VALUE;
        }

        try {
            long startTime = MsgKitTimeUtil.getCurrentTimeStamp();
            // The OR group is bracketed so it is ANDed as a whole with the status, merge tag and
            // sortTime conditions; the account types are literal SQL, leaving four bound
            // arguments.
            list = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryRaw(
                    " where " + SessionModelDao.Properties.Status.columnName + "=? and "
                            + SessionModelDao.Properties.MergeTag.columnName + "=? and "
                            + SessionModelDao.Properties.SortTime.columnName + "<? and "
                            + "("+SessionModelDao.Properties.NonReadNumber.columnName + " > 0 or "
                            + SessionModelDao.Properties.SenderAccountType.columnName + " in (1,4)" + ")"
                            + " "
                            + " order by " + SessionModelDao.Properties.SortTime.columnName + " DESC limit ?",
                    "0", sessionId, String.valueOf(sortTime), String.valueOf(limit));
            MessageLog.d(TAG, "query success: "
                    , sessionId
                    , " :size "
                    , list != null ? list.size() : "0");

            long endTime = MsgKitTimeUtil.getCurrentTimeStamp();
            long timeCost = endTime - startTime;

            Map<String, String> tag = new HashMap<>();
            tag.put("type", "1");
            Map<String, Double> value = new HashMap<>();
            value.put("timeCost", (double)timeCost);
            int size = list == null ? 0 : list.size();
            value.put("count", (double)size);
            MsgMonitor.commitStat("im", "db_cost", tag, value);

            MsgMonitor.commitSuccess("im", "operate_db_exception_new", "session_query");
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "query error: ", e.getMessage(), ":", sessionId);
            MsgMonitor.commitFail("im", "operate_db_exception_new", "session_query", "11", e.getMessage());
        }
        return list;
    }

    /**
     * 批量替换
     *
     */
    public List<SessionModel> replaceSessions(List<SessionModel> list, boolean isUpdate, CallContext callContext) {

        // Null or empty input returns null, while every other path returns a list, possibly empty.
        if (list == null || list.isEmpty()) {
            return null;
        }

        List<SessionModel> insertList = new ArrayList<>();
        List<SessionModel> updateList = new ArrayList<>();
        List<String> sessionIdList = new ArrayList<>();

        // Stored ids are collected by converting each incoming sessionCode, so one lookup query
        // can fetch all existing rows at once.
        for (SessionModel session : list) {
            String cotactId = SessionCodeConverter.getSessionId(session.getSessionCode());
            if (cotactId != null && cotactId.length() > 0) {
                sessionIdList.add(cotactId);
            }
        }

        HashMap<String, SessionModel> validSessionMap = new HashMap<>();

        // Limit -2 means up to 3000 rows, and sortTime -1 disables the time bound. Only status-0
        // rows are found, so a session whose stored row has another status goes to the insert
        // list. If no ids were collected, the id filter is dropped entirely.
        List<SessionModel> validList = query(new SessionModel(), -2, -1L, false, sessionIdList, callContext);
        if (validList != null && validList.size() > 0) {
            for (SessionModel validSession : validList) {
                validSessionMap.put(validSession.getSessionId(), validSession);
            }
        }

        // Existing rows are matched by the incoming getSessionId, not by the converted code used
        // for the lookup.
        for (SessionModel session : list) {
            SessionModel oldModel = validSessionMap.get(session.getSessionId());
            if (oldModel == null) {
                insertList.add(session);
            } else {
                // The entity that gets updated is the merge of the stored row and the incoming
                // session, not the incoming object itself.
                updateList.add(SessionUtils.sessionMerge(oldModel, session));
            }
        }

        boolean result = true;
        List<SessionModel> resultList = new ArrayList<>();

        // Updates run before inserts; if there are no updates, result stays true.
        if (!updateList.isEmpty()) {
            result = updateUnLock(updateList);
        }
        // Updated sessions are returned only if the update transaction succeeded.
        if (result) {
            resultList.addAll(updateList);
        }
        if (!insertList.isEmpty()) {
            // The non-short-circuit & still runs replaceBatch after a failed update. Example: the
            // update fails and the insert succeeds, so result stays false, neither list is added,
            // and an empty list is returned.
            result = result & replaceBatch(insertList, callContext);
        }
        // Inserted sessions appear only when both steps succeeded.
        if (result) {
            resultList.addAll(insertList);
        }
        return resultList;
    }

    /**
     * update sessionModel only by sessionId
     */
    public boolean update(SessionModel sessionModel, CallContext callContext) {


        // Needs a non-empty sessionId; null model, empty id or missing DAO session all return
        // false.
        if (sessionModel == null) {
            MessageLog.e(TAG, "update error: sessionModel is null");
            return false;
        }
        if (TextUtils.isEmpty(sessionModel.getSessionId())) {
            MessageLog.e(TAG, "update error:", "sessionId is null;");
            return false;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null){
            return false;
        }

        try {
            // Loads every row with this id regardless of status, so rows that the queries hide are
            // updated as well.
            QueryBuilder<SessionModel> qb = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryBuilder();
            if (!TextUtils.isEmpty(sessionModel.getSessionId())) {
                qb.where(SessionModelDao.Properties.SessionId.eq(sessionModel.getSessionId()));
            }
            List<SessionModel> list = qb.list();
            // Each loaded row takes the incoming model's stored map through restoreSenseableData
            // before all of them are written in one update transaction.
            if (list.size() > 0) {
                for (SessionModel model :list) {
                    model.restoreSenseableData(sessionModel.getStoreSenseableMap());
                }
                return updateUnLock(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no row has this id or the lookup throws.
        return false;
    }

    /**
     * 清理localdata 的值
     */
    public boolean updateLocalData(CallContext callContext){

        // Returns false if the DAO session is missing, if the table is empty, or if loading
        // throws.
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null){
            return false;
        }

        try {
                // Loads the whole table and clears localData on every row, then rewrites all of
                // them in one update transaction.
                List<SessionModel> list = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryBuilder().list();
            if(list != null && list.size() >0){
                for (SessionModel model :list) {
                    model.setLocalData(null);
                }
                return updateUnLock(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * delete session
     */
    public boolean delete(String sessionId, CallContext callContext) {
        // An empty or null id is refused before the database is touched.
        if (TextUtils.isEmpty(sessionId)) {
            MessageLog.e(TAG, "deleted error: sessionId is null");
            return false;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null){
            return false;
        }

        try {
            QueryBuilder<SessionModel> qb = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryBuilder();
            qb.where(SessionModelDao.Properties.SessionId.eq(sessionId));
            // A bulk delete in SQL; entity objects already loaded by the DAO are not detached from
            // its cache, so they may still be returned from it.
            qb.buildDelete().executeDeleteWithoutDetachingEntities();

            MessageLog.d(TAG,  " deleted success："  , ":sessionId=" ,  sessionId);

            MsgMonitor.commitSuccess("im", "operate_db_exception_new", "session_delete");
            // Returns true even when no row had this id, because the delete does not report a
            // count.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG,  "deleted exception"    , e.getMessage(), ":sessionId=" ,  sessionId);
            MsgMonitor.commitFail("im", "operate_db_exception_new", "session_delete", "11", e.getMessage());
        }
        return false;
    }

    public boolean delete(List<String> sessionIds, CallContext callContext) {
        // Null or empty id lists return false, so an unfiltered delete of the whole table cannot
        // happen here.
        if (sessionIds == null || sessionIds.size() == 0) {
            MessageLog.e(TAG, "delete error, sessionIds is empty;");
            return false;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null){
            return false;
        }

        try {
            QueryBuilder<SessionModel> qb = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryBuilder();
            if (sessionIds.size() > 0) {
                qb.where(SessionModelDao.Properties.SessionId.in(sessionIds));
            }
            // Deletes every row whose id is in the list in one statement, leaving already loaded
            // entities cached.
            qb.buildDelete().executeDeleteWithoutDetachingEntities();

            MessageLog.d(TAG,  " delete success："  , ":sessionIds=" ,  sessionIds.size());

            MsgMonitor.commitSuccess("im", "operate_db_exception_new", "session_delete");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG,  "delete exception"    , e.getMessage(), ":sessionIds=" ,  sessionIds.size());
            MsgMonitor.commitFail("im", "operate_db_exception_new", "session_delete", "11", e.getMessage());
        }
        return false;
    }

    /**
     * Returns the updated rows, or null when the input is null, no entry has an id, no row
     * matches, the update fails, or anything throws.
     */
    public List<SessionModel> update(List<SessionModel> sessionList, CallContext callContext) {
        if (sessionList == null) {
            MessageLog.e(TAG, "update error: sessionModel is null");
            return null;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null){
            return null;
        }

        List<SessionModel> resultList = null;
        List<String> sessionIdList = new ArrayList<>();

        // Null entries and entries without a sessionId are skipped, so they never affect the
        // lookup or the update.
        for (SessionModel session : sessionList) {
            if (session != null && !TextUtils.isEmpty(session.getSessionId())) {
                sessionIdList.add(session.getSessionId());
            }
        }

        try {
            QueryBuilder<SessionModel> qb = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryBuilder();
            if(sessionIdList.isEmpty()){
                MessageLog.e(TAG, "update error: sessionIdList is empty!");
                return null;
            }

            qb.where(SessionModelDao.Properties.SessionId.in(sessionIdList));
            List<SessionModel> list = qb.list();

            if (list.size() > 0) {
                // Each loaded row is compared with every input entry, so the work grows with the
                // number of rows times the number of entries. If several entries share an id,
                // their maps are applied in list order.
                for (SessionModel model :list) {
                    for (SessionModel params: sessionList) {
                        if(params != null && !TextUtils.isEmpty(model.getSessionId()) && TextUtils.equals(model.getSessionId(), params.getSessionId())){
                            model.restoreSenseableData(params.getStoreSenseableMap());
                        }
                    }
                }
                // Rows are returned only when the single update transaction succeeds; otherwise
                // resultList stays null.
                if(updateUnLock(list)){
                    resultList = list;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }
}
