/*
 * Converts AccountModel objects to and from rows of the account table for greenDAO's AbstractDao.
 * Properties fixes each field's column position, and createTable and dropTable manage the schema.
 * The bindValues overloads write a model into a statement, and readKey and readEntity read cursor
 * columns back at the same positions. After an insert, the new row id goes into the model so that
 * later updates find the row.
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
 * Maps AccountModel to the "account" table, keyed by the autoincrement _id column.
 */
public class AccountModelDao extends AbstractDao<AccountModel, Long> {

    public static final String TABLENAME = "account";

    public static class Properties {
        /**
         * The first argument is the column position: bindValues binds it as parameter position
         * plus one, since parameters count from 1, and the readers use cursor offset plus
         * position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountType = new Property(1, int.class, "accountType", false, "ACCOUNT_TYPE");
        public final static Property AccountId = new Property(2, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property Data = new Property(3, String.class, "data", false, "DATA");
        public final static Property CreateTime = new Property(4, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(5, long.class, "modifyTime", false, "MODIFY_TIME");
    }

    public AccountModelDao(DaoConfig config) {
        super(config);
    }

    public AccountModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The AUTOINCREMENT primary key makes SQLite hand out ids that are not reused after
        // deletes; the primitive fields get NOT NULL columns because they can never be null in the
        // model.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ACCOUNT_TYPE\" INTEGER NOT NULL ," +
                "\"ACCOUNT_ID\" TEXT ," +
                "\"DATA\" TEXT ," +
                "\"CREATE_TIME\" INTEGER NOT NULL ," +
                "\"MODIFY_TIME\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AccountModel entity) {
        // Statements can be reused, so old values are cleared first; a null id, account id or data
        // then stays unbound and is written as NULL, and a NULL id on insert lets SQLite pick the
        // row id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAccountType());
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(3, accountId);
        }
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
        stmt.bindLong(5, entity.getCreateTime());
        stmt.bindLong(6, entity.getModifyTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AccountModel entity) {
        // Binds exactly as the DatabaseStatement overload, but for a raw SQLiteStatement; a column
        // added to one must be added to the other.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAccountType());
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(3, accountId);
        }
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
        stmt.bindLong(5, entity.getCreateTime());
        stmt.bindLong(6, entity.getModifyTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AccountModel readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset+5: with offset 0 the id comes from column 0 and
        // modifyTime from column 5, and with offset 6, for example, from 6 and 11. The isNull
        // checks make a NULL id come back as null, not 0.
        return new AccountModel(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), cursor.getInt(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.getLong(offset + 4), cursor.getLong(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, AccountModel entity, int offset) {
        // Fills an existing model instead of making one, using the same positions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountType(cursor.getInt(offset + 1));
        entity.setAccountId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.getLong(offset + 4));
        entity.setModifyTime(cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(AccountModel entity, long rowId) {
        // Writes the assigned row id into the model, so hasKey turns true and later updates and
        // deletes address this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AccountModel entity) {
        // A null entity yields a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AccountModel entity) {
        // Needs a non-null entity, since getId is called on it directly.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that models may be changed in place, as updateKeyAfterInsert does.
        return true;
    }
}
