/*
 * Converts ConfigModel objects to and from rows of the config table for greenDAO's AbstractDao.
 * Properties gives each field a fixed column position, and createTable and dropTable manage the
 * schema. Both bindValues overloads write a model's nine fields into a statement at those
 * positions, and readKey and readEntity read a cursor back at the same positions. After an insert,
 * updateKeyAfterInsert stores the new row id in the model, so later updates reach the same row.
 */
package com.taobao.message.orm_common.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps ConfigModel to the "config" table, keyed by the autoincrement _id column.
 */
public class ConfigModelDao extends AbstractDao<ConfigModel, Long> {

    public static final String TABLENAME = "config";

    public static class Properties {
        /**
         * A property's first argument is its position. Version, at 5, is bound as parameter 6 and
         * read from cursor column offset+5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ConfigType = new Property(1, String.class, "configType", false, "CONFIG_TYPE");
        public final static Property Category = new Property(2, String.class, "category", false, "CATEGORY");
        public final static Property Key = new Property(3, String.class, "key", false, "KEY");
        public final static Property SubKey = new Property(4, String.class, "subKey", false, "SUB_KEY");
        public final static Property Version = new Property(5, int.class, "version", false, "VERSION");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(8, long.class, "modifyTime", false, "MODIFY_TIME");
    }

    public ConfigModelDao(DaoConfig config) {
        super(config);
    }

    public ConfigModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every identifier is double-quoted, which lets SQL keywords such as KEY serve as column
        // names. Only VERSION and the two times are NOT NULL; the string columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CONFIG_TYPE\" TEXT ," +
                "\"CATEGORY\" TEXT ," +
                "\"KEY\" TEXT ," +
                "\"SUB_KEY\" TEXT ," +
                "\"VERSION\" INTEGER NOT NULL ," +
                "\"CONTENT\" TEXT ," +
                "\"CREATE_TIME\" INTEGER NOT NULL ," +
                "\"MODIFY_TIME\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw; with
        // true, it does nothing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConfigModel entity) {
        // Reused statements keep earlier bindings, so they are cleared first; any null string
        // field then stays unbound and is stored as NULL, and a null id on insert lets SQLite
        // choose the row id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String configType = entity.getConfigType();
        if (configType != null) {
            stmt.bindString(2, configType);
        }
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(3, category);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }
        String subKey = entity.getSubKey();
        if (subKey != null) {
            stmt.bindString(5, subKey);
        }
        stmt.bindLong(6, entity.getVersion());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getModifyTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConfigModel entity) {
        // Binds exactly as the DatabaseStatement overload, for a raw SQLiteStatement; the two must
        // change together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String configType = entity.getConfigType();
        if (configType != null) {
            stmt.bindString(2, configType);
        }
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(3, category);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }
        String subKey = entity.getSubKey();
        if (subKey != null) {
            stmt.bindString(5, subKey);
        }
        stmt.bindLong(6, entity.getVersion());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getModifyTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ConfigModel readEntity(Cursor cursor, int offset) {
        // Reads nine columns from offset to offset+8: with offset 0, configType comes from column
        // 1 and modifyTime from column 8. The isNull checks keep a NULL id null rather than 0.
        return new ConfigModel(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), cursor.getInt(offset + 5), cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), cursor.getLong(offset + 7), cursor.getLong(offset + 8));
    }

    @Override
    public void readEntity(Cursor cursor, ConfigModel entity, int offset) {
        // Fills an existing model in place, with the same positions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConfigType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategory(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVersion(cursor.getInt(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.getLong(offset + 7));
        entity.setModifyTime(cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(ConfigModel entity, long rowId) {
        // Copies the assigned row id into the model, so hasKey becomes true and later updates and
        // deletes target this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ConfigModel entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ConfigModel entity) {
        // Needs a non-null entity, because getId is called on it directly.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that models may be changed in place, as updateKeyAfterInsert does.
        return true;
    }
}
