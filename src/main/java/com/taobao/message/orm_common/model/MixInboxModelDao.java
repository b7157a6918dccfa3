/*
 * Maps MixInboxModel objects to rows of the SQLite table "mixinbox" and back for the greenDAO base
 * class. createTable builds the table with a unique index on KEY, so each key has at most one row.
 * bindValues writes an entity into a prepared statement at parameter ordinal + 1, and the
 * readEntity methods read it back from cursor column offset + ordinal. After an insert,
 * updateKeyAfterInsert stores the new row id in the entity, which is what hasKey and getKey then
 * report.
 */
package com.taobao.message.orm_common.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "mixinbox".
*/
public class MixInboxModelDao extends AbstractDao<MixInboxModel, Long> {

    /**
     * Must match the literal table name used in the CREATE TABLE and DROP TABLE strings, which do
     * not read this constant.
     */
    public static final String TABLENAME = "mixinbox";

    /**
     * Properties of entity MixInboxModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Data = new Property(2, String.class, "data", false, "DATA");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(4, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property ServerTime = new Property(5, long.class, "serverTime", false, "SERVER_TIME");
    }

    
    public MixInboxModelDao(DaoConfig config) {
        super(config);
    }
    
    public MixInboxModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same IF NOT EXISTS prefix goes before the table and both index names, so rerunning
        // on an existing schema is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"mixinbox\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT NOT NULL ," + // 1: key
                "\"DATA\" TEXT," + // 2: data
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 3: createTime
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 4: modifyTime
                "\"SERVER_TIME\" INTEGER NOT NULL );"); // 5: serverTime
        db.execSQL("CREATE INDEX " + constraint + "mixinbox_key_idx ON \"mixinbox\" (\"KEY\" ASC);");
        // The unique index on KEY makes an insert fail with a constraint error if a row with that
        // key already exists; the plain index above covers the same column.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "uq_mixinbox ON \"mixinbox\" (\"KEY\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; SQLite drops both
        // indexes along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"mixinbox\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, MixInboxModel entity) {
        // Clearing first resets every parameter to NULL, so a reused statement never carries the
        // previous entity's id or data into this one.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, and the AUTOINCREMENT key then assigns a new row id
        // on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // key is bound without a null check, so it must be non-null for the NOT NULL KEY column.
        stmt.bindString(2, entity.getKey());
 
        // Only data is optional; when it is null it stays unbound and the column gets NULL.
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getModifyTime());
        stmt.bindLong(6, entity.getServerTime());
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, MixInboxModel entity) {
        // This must keep the same parameter order and null handling as the DatabaseStatement
        // overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getKey());
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getModifyTime());
        stmt.bindLong(6, entity.getServerTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null rather than the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MixInboxModel readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward in Properties order, so with offset 0 DATA is column
        // 2, and a NULL there becomes null instead of going through getString.
        MixInboxModel entity = new MixInboxModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // data
            cursor.getLong(offset + 3), // createTime
            cursor.getLong(offset + 4), // modifyTime
            cursor.getLong(offset + 5) // serverTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MixInboxModel entity, int offset) {
        // Fills an existing instance with the same column mapping as the constructor-based
        // readEntity; the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.getString(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setModifyTime(cursor.getLong(offset + 4));
        entity.setServerTime(cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(MixInboxModel entity, long rowId) {
        // Stores the insert's row id in the entity so that later calls to hasKey and getKey see
        // it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MixInboxModel entity) {
        // A null entity gives a null key here, while hasKey dereferences its argument directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MixInboxModel entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Reports that MixInboxModel instances can be changed in place, matching the setters used
        // by updateKeyAfterInsert and readEntity.
        return true;
    }
    
}
