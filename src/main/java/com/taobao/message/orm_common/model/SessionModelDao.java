/*
 * Maps SessionModel objects to rows of a SQLite "session" table through greenDAO's AbstractDao.
 * The static Properties table fixes each field's ordinal and column name, and createTable builds
 * the columns in that same order. The two bindValues methods write an entity into statement
 * parameters at ordinal+1, and the readEntity methods read it back from cursor column
 * offset+ordinal. Four map-typed fields go through converter instances held as fields and shared
 * by writing and reading, so each map is stored as a string in a TEXT column. The row id is the
 * key: it is read from column 0 and written back to the entity after an insert.
 */
package com.taobao.message.orm_common.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.orm_common.convert.ConcurrentMapConvert;
import com.taobao.message.orm_common.convert.MapConvert;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "session".
*/
public class SessionModelDao extends AbstractDao<SessionModel, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable write out literally;
     * renaming one without the others splits the DAO from its table.
     */
    public static final String TABLENAME = "session";
    /**
     * Column properties of entity SessionModel.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the cursor offset in readEntity, and the bind index is ordinal+1. For
         * example, Type has ordinal 2, is bound at parameter 3 and is read at offset+2. Only Id is
         * flagged as the key, on column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionId = new Property(1, String.class, "sessionId", false, "SESSION_ID");
        /**
         * Fields declared with a primitive class (int, long) are bound unconditionally and read
         * without a null check. Boxed ones (Long, String) may be null and map to nullable columns.
         */
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property EntityId = new Property(4, String.class, "entityId", false, "ENTITY_ID");
        /**
         * Declared as String although the entity holds a Map, because the column stores the
         * converter's string form; Ext and Target follow the same pattern.
         */
        public final static Property SessionData = new Property(5, String.class, "sessionData", false, "SESSION_DATA");
        public final static Property MergeTag = new Property(6, String.class, "mergeTag", false, "MERGE_TAG");
        public final static Property Ext = new Property(7, String.class, "ext", false, "EXT");
        public final static Property CreateTime = new Property(8, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(9, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property ServerTime = new Property(10, long.class, "serverTime", false, "SERVER_TIME");
        public final static Property TargetAccountId = new Property(11, String.class, "targetAccountId", false, "TARGET_ACCOUNT_ID");
        public final static Property TargetAccountType = new Property(12, int.class, "targetAccountType", false, "TARGET_ACCOUNT_TYPE");
        public final static Property Target = new Property(13, String.class, "target", false, "TARGET");
        public final static Property LocalData = new Property(14, String.class, "localData", false, "LOCAL_DATA");
        /**
         * SortTime and NonReadNumber are boxed Long, so their columns lack NOT NULL and a SQL NULL
         * reads back as null rather than 0.
         */
        public final static Property SortTime = new Property(15, Long.class, "sortTime", false, "SORT_TIME");
        public final static Property SessionTag = new Property(16, String.class, "sessionTag", false, "SESSION_TAG");
        public final static Property SessionExt = new Property(17, String.class, "sessionExt", false, "SESSION_EXT");
        public final static Property StarTag = new Property(18, String.class, "starTag", false, "STAR_TAG");
        public final static Property ShuntedUserId = new Property(19, String.class, "shuntedUserId", false, "SHUNTED_USER_ID");
        public final static Property SenderAccountType = new Property(20, String.class, "senderAccountType", false, "SENDER_ACCOUNT_TYPE");
        public final static Property NonReadNumber = new Property(21, Long.class, "nonReadNumber", false, "NON_READ_NUMBER");
        public final static Property ServiceType = new Property(22, String.class, "serviceType", false, "SERVICE_TYPE");
    }

    /**
     * Each DAO instance owns its converters. The same instance encodes in bindValues and decodes
     * in readEntity, so a column must use the same converter on both paths for a map to survive a
     * round trip.
     */
    private final MapConvert sessionDataConverter = new MapConvert();
    private final MapConvert extConverter = new MapConvert();
    private final MapConvert targetConverter = new MapConvert();
    /**
     * LocalData alone goes through ConcurrentMapConvert; the other three map columns use
     * MapConvert.
     */
    private final ConcurrentMapConvert localDataConverter = new ConcurrentMapConvert();

    public SessionModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to AbstractDao, unlike the config-only constructor above.
     */
    public SessionModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the table and both indexes. With ifNotExists true, a
        // second call succeeds without change; with false, an existing table or index makes
        // execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here matches the Properties ordinals. NOT NULL is set exactly on the
        // columns whose fields bindValues binds without a null check. "_id" as INTEGER PRIMARY KEY
        // AUTOINCREMENT makes SQLite assign a new rowid when parameter 1 is left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"session\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SESSION_ID\" TEXT NOT NULL ," + // 1: sessionId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"ENTITY_ID\" TEXT NOT NULL ," + // 4: entityId
                "\"SESSION_DATA\" TEXT," + // 5: sessionData
                "\"MERGE_TAG\" TEXT," + // 6: mergeTag
                "\"EXT\" TEXT," + // 7: ext
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 8: createTime
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 9: modifyTime
                "\"SERVER_TIME\" INTEGER NOT NULL ," + // 10: serverTime
                "\"TARGET_ACCOUNT_ID\" TEXT," + // 11: targetAccountId
                "\"TARGET_ACCOUNT_TYPE\" INTEGER NOT NULL ," + // 12: targetAccountType
                "\"TARGET\" TEXT," + // 13: target
                "\"LOCAL_DATA\" TEXT," + // 14: localData
                "\"SORT_TIME\" INTEGER," + // 15: sortTime
                "\"SESSION_TAG\" TEXT," + // 16: sessionTag
                "\"SESSION_EXT\" TEXT," + // 17: sessionExt
                "\"STAR_TAG\" TEXT," + // 18: starTag
                "\"SHUNTED_USER_ID\" TEXT," + // 19: shuntedUserId
                "\"SENDER_ACCOUNT_TYPE\" TEXT," + // 20: senderAccountType
                "\"NON_READ_NUMBER\" INTEGER," + // 21: nonReadNumber
                "\"SERVICE_TYPE\" TEXT);"); // 22: serviceType
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "session_session_id_idx ON \"session\"" +
                " (\"SESSION_ID\" ASC);");
        // Both indexes cover SESSION_ID. The UNIQUE one makes a plain INSERT of a second row with
        // an equal SESSION_ID fail with a constraint violation.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "uq_session ON \"session\"" +
                " (\"SESSION_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table is a no-op; with false, SQLite raises an
        // error. Dropping the table also removes its indexes.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"session\"";
        db.execSQL(sql);
    }

    /**
     * Writes the entity into a greenDAO statement. The SQLiteStatement overload below repeats the
     * same indexes and null rules, so any column change must be made in both.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, SessionModel entity) {
        // Statements are reused across entities. Clearing first means every parameter skipped for
        // a null field binds as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the rowid and updateKeyAfterInsert
        // later stores it on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // sessionId and entityId are bound with no null check, matching their NOT NULL columns.
        stmt.bindString(2, entity.getSessionId());
        // The int getters are widened to long for bindLong; reading narrows them back with getInt.
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getStatus());
        stmt.bindString(5, entity.getEntityId());
 
        Map<String, String> sessionData = entity.getSessionData();
        if (sessionData != null) {
            // The map is encoded to a string by its converter. A null map leaves the column NULL,
            // which readEntity turns back into null. An empty but non-null map still goes through
            // the converter and is stored as its string form.
            stmt.bindString(6, sessionDataConverter.convertToDatabaseValue(sessionData));
        }
 
        String mergeTag = entity.getMergeTag();
        if (mergeTag != null) {
            stmt.bindString(7, mergeTag);
        }
 
        Map<String, String> ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(8, extConverter.convertToDatabaseValue(ext));
        }
        // The three timestamps are primitive long, so they are always bound, even when zero.
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getModifyTime());
        stmt.bindLong(11, entity.getServerTime());
 
        String targetAccountId = entity.getTargetAccountId();
        if (targetAccountId != null) {
            stmt.bindString(12, targetAccountId);
        }
        stmt.bindLong(13, entity.getTargetAccountType());
 
        Map<String, String> target = entity.getTarget();
        if (target != null) {
            // Like sessionData, a null target leaves parameter 14 NULL rather than binding an
            // encoded value.
            stmt.bindString(14, targetConverter.convertToDatabaseValue(target));
        }
 
        Map<String, String> localData = entity.getLocalData();
        if (localData != null) {
            // Encoded by ConcurrentMapConvert; the same instance decodes column offset+14 on read.
            stmt.bindString(15, localDataConverter.convertToDatabaseValue(localData));
        }
 
        Long sortTime = entity.getSortTime();
        if (sortTime != null) {
            // The boxed Long is unboxed here; only reached when non-null, so no
            // NullPointerException arises.
            stmt.bindLong(16, sortTime);
        }
 
        String sessionTag = entity.getSessionTag();
        if (sessionTag != null) {
            stmt.bindString(17, sessionTag);
        }
 
        String sessionExt = entity.getSessionExt();
        if (sessionExt != null) {
            stmt.bindString(18, sessionExt);
        }
 
        String starTag = entity.getStarTag();
        if (starTag != null) {
            stmt.bindString(19, starTag);
        }
 
        String shuntedUserId = entity.getShuntedUserId();
        if (shuntedUserId != null) {
            stmt.bindString(20, shuntedUserId);
        }
 
        String senderAccountType = entity.getSenderAccountType();
        if (senderAccountType != null) {
            stmt.bindString(21, senderAccountType);
        }
 
        Long nonReadNumber = entity.getNonReadNumber();
        if (nonReadNumber != null) {
            stmt.bindLong(22, nonReadNumber);
        }
 
        String serviceType = entity.getServiceType();
        if (serviceType != null) {
            // The highest parameter index is 23, which is ordinal 22 of ServiceType plus one.
            stmt.bindString(23, serviceType);
        }
    }

    /**
     * Overload for a raw Android SQLiteStatement with the same parameter layout as the
     * DatabaseStatement version, including clearing bindings first.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, SessionModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getSessionId());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getStatus());
        stmt.bindString(5, entity.getEntityId());
 
        Map<String, String> sessionData = entity.getSessionData();
        if (sessionData != null) {
            // Same converter instance as the other overload, so both statement types store
            // identical text for a given map.
            stmt.bindString(6, sessionDataConverter.convertToDatabaseValue(sessionData));
        }
 
        String mergeTag = entity.getMergeTag();
        if (mergeTag != null) {
            stmt.bindString(7, mergeTag);
        }
 
        Map<String, String> ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(8, extConverter.convertToDatabaseValue(ext));
        }
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getModifyTime());
        stmt.bindLong(11, entity.getServerTime());
 
        String targetAccountId = entity.getTargetAccountId();
        if (targetAccountId != null) {
            stmt.bindString(12, targetAccountId);
        }
        stmt.bindLong(13, entity.getTargetAccountType());
 
        Map<String, String> target = entity.getTarget();
        if (target != null) {
            stmt.bindString(14, targetConverter.convertToDatabaseValue(target));
        }
 
        Map<String, String> localData = entity.getLocalData();
        if (localData != null) {
            // LocalData is encoded here with the same ConcurrentMapConvert instance used by the
            // other overload.
            stmt.bindString(15, localDataConverter.convertToDatabaseValue(localData));
        }
 
        Long sortTime = entity.getSortTime();
        if (sortTime != null) {
            stmt.bindLong(16, sortTime);
        }
 
        String sessionTag = entity.getSessionTag();
        if (sessionTag != null) {
            stmt.bindString(17, sessionTag);
        }
 
        String sessionExt = entity.getSessionExt();
        if (sessionExt != null) {
            stmt.bindString(18, sessionExt);
        }
 
        String starTag = entity.getStarTag();
        if (starTag != null) {
            stmt.bindString(19, starTag);
        }
 
        String shuntedUserId = entity.getShuntedUserId();
        if (shuntedUserId != null) {
            stmt.bindString(20, shuntedUserId);
        }
 
        String senderAccountType = entity.getSenderAccountType();
        if (senderAccountType != null) {
            stmt.bindString(21, senderAccountType);
        }
 
        Long nonReadNumber = entity.getNonReadNumber();
        if (nonReadNumber != null) {
            stmt.bindLong(22, nonReadNumber);
        }
 
        String serviceType = entity.getServiceType();
        if (serviceType != null) {
            stmt.bindString(23, serviceType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key lives in column offset+0. The isNull check returns null for a NULL id, where
        // getLong alone would return 0.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }    

    /** @inheritdoc */
    @Override
    public SessionModel readEntity(Cursor cursor, int offset) {
        // Arguments go positionally to the SessionModel constructor in ordinal order. The offset
        // lets the entity start at any cursor column; for example, with offset 5, sessionId is
        // read from column 6. NOT NULL columns are read without an isNull check.
        SessionModel entity = new SessionModel(
            cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), // id
            cursor.getString(offset + 1), // sessionId
            cursor.getInt(offset + 2), // type
            cursor.getInt(offset + 3), // status
            cursor.getString(offset + 4), // entityId
            cursor.isNull(offset + 5) ? null : sessionDataConverter.convertToEntityProperty(cursor.getString(offset + 5)), // sessionData
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mergeTag
            cursor.isNull(offset + 7) ? null : extConverter.convertToEntityProperty(cursor.getString(offset + 7)), // ext
            cursor.getLong(offset + 8), // createTime
            cursor.getLong(offset + 9), // modifyTime
            cursor.getLong(offset + 10), // serverTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // targetAccountId
            cursor.getInt(offset + 12), // targetAccountType
            cursor.isNull(offset + 13) ? null : targetConverter.convertToEntityProperty(cursor.getString(offset + 13)), // target
            cursor.isNull(offset + 14) ? null : localDataConverter.convertToEntityProperty(cursor.getString(offset + 14)), // localData
            cursor.isNull(offset + 15) ? null : Long.valueOf(cursor.getLong(offset + 15)), // sortTime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // sessionTag
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // sessionExt
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // starTag
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // shuntedUserId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // senderAccountType
            cursor.isNull(offset + 21) ? null : Long.valueOf(cursor.getLong(offset + 21)), // nonReadNumber
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // serviceType
        );
        // A fresh instance is returned for each call; the overload below fills an existing one
        // instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SessionModel entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets and null handling as the
        // constructor-based readEntity; keep the two in step.
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        // Read with no isNull check because SESSION_ID is NOT NULL; the same applies to entityId
        // and the primitive columns.
        entity.setSessionId(cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setEntityId(cursor.getString(offset + 4));
        entity.setSessionData(cursor.isNull(offset + 5) ? null : sessionDataConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setMergeTag(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExt(cursor.isNull(offset + 7) ? null : extConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setModifyTime(cursor.getLong(offset + 9));
        entity.setServerTime(cursor.getLong(offset + 10));
        entity.setTargetAccountId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTargetAccountType(cursor.getInt(offset + 12));
        entity.setTarget(cursor.isNull(offset + 13) ? null : targetConverter.convertToEntityProperty(cursor.getString(offset + 13)));
        // Decoded with the same ConcurrentMapConvert that encoded it, so LocalData round-trips
        // through its own converter.
        entity.setLocalData(cursor.isNull(offset + 14) ? null : localDataConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setSortTime(cursor.isNull(offset + 15) ? null : Long.valueOf(cursor.getLong(offset + 15)));
        entity.setSessionTag(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSessionExt(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setStarTag(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setShuntedUserId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSenderAccountType(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // A NULL count stays null instead of becoming 0, so an absent count can be told apart from
        // zero.
        entity.setNonReadNumber(cursor.isNull(offset + 21) ? null : Long.valueOf(cursor.getLong(offset + 21)));
        entity.setServiceType(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SessionModel entity) {
        // Tolerates a null entity by returning null; otherwise returns the id, which is itself
        // null before the first insert.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SessionModel entity) {
        // Dereferences the entity, so the caller must pass non-null. An entity counts as keyed
        // once its id is set, either by the caller or after insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(SessionModel entity, long rowId) {
        // Stores the rowid SQLite assigned, so the in-memory entity matches its row after an
        // insert that left parameter 1 NULL.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Every column has a setter on SessionModel, as the in-place readEntity and
        // updateKeyAfterInsert use, so the entity is reported as updateable.
        return true;
    }
    
}
