/*
 * Maps MessageModel objects to rows of the SQLite table "message" and back for the greenDAO base
 * class. createTable and dropTable create and remove the table and its three indexes. The two
 * bindValues overloads write an entity's fields into a prepared statement, and the two readEntity
 * methods rebuild an entity from a cursor row. Every path relies on one fixed column order:
 * Property ordinal k is cursor column offset + k and statement parameter k + 1. The body, ext and
 * localData fields pass through converters held by this DAO, which turn them into TEXT on write
 * and back on read.
 */
package com.taobao.message.orm_common.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.orm_common.convert.MapConvert;
import com.taobao.message.orm_common.convert.MessageBodyConvert;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "message".
 */
public class MessageModelDao extends AbstractDao<MessageModel, Long> {

    /**
     * Must stay equal to the literal table name in the CREATE TABLE and DROP TABLE strings below,
     * which do not read this constant.
     */
    public static final String TABLENAME = "message";

    /**
     * Properties of entity MessageModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which fixes both the cursor column read
         * at offset + ordinal and the statement parameter ordinal + 1; Id is the only one flagged
         * as primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property SessionId = new Property(2, String.class, "sessionId", false, "SESSION_ID");
        public final static Property SenderAccountType = new Property(3, int.class, "senderAccountType", false, "SENDER_ACCOUNT_TYPE");
        public final static Property SenderId = new Property(4, String.class, "senderId", false, "SENDER_ID");
        public final static Property ReceiverAccountType = new Property(5, int.class, "receiverAccountType", false, "RECEIVER_ACCOUNT_TYPE");
        public final static Property ReceiverId = new Property(6, String.class, "receiverId", false, "RECEIVER_ID");
        public final static Property SendTime = new Property(7, long.class, "sendTime", false, "SEND_TIME");
        public final static Property ClientCode = new Property(8, String.class, "clientCode", false, "CLIENT_CODE");
        public final static Property ServerId = new Property(9, long.class, "serverId", false, "SERVER_ID");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
        public final static Property Summary = new Property(11, String.class, "summary", false, "SUMMARY");
        public final static Property Type = new Property(12, int.class, "type", false, "TYPE");
        public final static Property Body = new Property(13, String.class, "body", false, "BODY");
        public final static Property Ext = new Property(14, String.class, "ext", false, "EXT");
        public final static Property CreateTime = new Property(15, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(16, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property ServerTime = new Property(17, long.class, "serverTime", false, "SERVER_TIME");
        public final static Property TemplateType = new Property(18, int.class, "templateType", false, "TEMPLATE_TYPE");
        public final static Property CardType = new Property(19, int.class, "cardType", false, "CARD_TYPE");
        public final static Property Desc = new Property(20, String.class, "desc", false, "DESC");
        public final static Property LocalData = new Property(21, String.class, "localData", false, "LOCAL_DATA");
        /**
         * GenerateFromLocal is a boolean field, but its column is INTEGER and holds the 1 or 0
         * written by bindValues.
         */
        public final static Property GenerateFromLocal = new Property(22, boolean.class, "generateFromLocal", false, "GENERATE_FROM_LOCAL");
    }

    /**
     * These converters turn the body, ext and localData objects into the strings bound to their
     * TEXT columns, and turn those strings back in readEntity; ext and localData each get their
     * own MapConvert instance even though they share a type.
     */
    private final MessageBodyConvert bodyConverter = new MessageBodyConvert();
    private final MapConvert extConverter = new MapConvert();
    private final MapConvert localDataConverter = new MapConvert();

    public MessageModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session-aware constructor hands daoSession to the base class; both constructors take
     * their table and column setup from config.
     */
    public MessageModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the same prefix goes before the table name and every index name,
        // so running this on a database that already has them is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals; the NOT NULL columns are the
        // fields bindValues binds without a null check, and the nullable TEXT columns are the ones
        // it may leave unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"message\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MESSAGE_ID\" TEXT NOT NULL ," + // 1: messageId
                "\"SESSION_ID\" TEXT NOT NULL ," + // 2: sessionId
                "\"SENDER_ACCOUNT_TYPE\" INTEGER NOT NULL ," + // 3: senderAccountType
                "\"SENDER_ID\" TEXT," + // 4: senderId
                "\"RECEIVER_ACCOUNT_TYPE\" INTEGER NOT NULL ," + // 5: receiverAccountType
                "\"RECEIVER_ID\" TEXT," + // 6: receiverId
                "\"SEND_TIME\" INTEGER NOT NULL ," + // 7: sendTime
                "\"CLIENT_CODE\" TEXT NOT NULL ," + // 8: clientCode
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 9: serverId
                "\"STATUS\" INTEGER NOT NULL ," + // 10: status
                "\"SUMMARY\" TEXT," + // 11: summary
                "\"TYPE\" INTEGER NOT NULL ," + // 12: type
                "\"BODY\" TEXT," + // 13: body
                "\"EXT\" TEXT," + // 14: ext
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 15: createTime
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 16: modifyTime
                "\"SERVER_TIME\" INTEGER NOT NULL ," + // 17: serverTime
                "\"TEMPLATE_TYPE\" INTEGER NOT NULL ," + // 18: templateType
                "\"CARD_TYPE\" INTEGER NOT NULL ," + // 19: cardType
                "\"DESC\" TEXT," + // 20: desc
                "\"LOCAL_DATA\" TEXT," + // 21: localData
                "\"GENERATE_FROM_LOCAL\" INTEGER NOT NULL );"); // 22: generateFromLocal
        // Three separate ascending indexes on MESSAGE_ID, SESSION_ID and SEND_TIME serve lookups
        // filtered on any one of them; none is UNIQUE, so the table accepts duplicate message ids.
        db.execSQL("CREATE INDEX " + constraint+ "msg_message_id_idx ON \"message\" (\"MESSAGE_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "msg_session_id_idx ON \"message\" (\"SESSION_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "msg_send_time_idx ON \"message\" (\"SEND_TIME\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail; SQLite
        // removes the table's indexes along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"message\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, MessageModel entity) {
        // Clearing first resets every parameter to NULL, so when a statement is reused, a skipped
        // null field becomes NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, which lets the AUTOINCREMENT key assign a new row id
        // on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // messageId, sessionId and clientCode are bound without a null check, so they must be
        // non-null to match their NOT NULL columns.
        stmt.bindString(2, entity.getMessageId());
        stmt.bindString(3, entity.getSessionId());
        stmt.bindLong(4, entity.getSenderAccountType());
 
        // senderId, receiverId, summary and desc are optional: when null they are not bound at
        // all, and the NULL set by clearBindings stays in place.
        String senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindString(5, senderId);
        }
        stmt.bindLong(6, entity.getReceiverAccountType());
 
        String receiverId = entity.getReceiverId();
        if (receiverId != null) {
            stmt.bindString(7, receiverId);
        }
        stmt.bindLong(8, entity.getSendTime());
        stmt.bindString(9, entity.getClientCode());
        stmt.bindLong(10, entity.getServerId());
        stmt.bindLong(11, entity.getStatus());
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(12, summary);
        }
        stmt.bindLong(13, entity.getType());
 
        // The parameter index is the Property ordinal plus one: body has ordinal 13 and binds to
        // 14, so adding a column means shifting every later index in both overloads.
        ChatMessageBody body = entity.getBody();
        if (body != null) {
            stmt.bindString(14, bodyConverter.convertToDatabaseValue(body));
        }
 
        // ext is stored as the single string its converter returns; a null map leaves the column
        // NULL, and readEntity then gives null back without calling the converter.
        Map<String, String> ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(15, extConverter.convertToDatabaseValue(ext));
        }
        stmt.bindLong(16, entity.getCreateTime());
        stmt.bindLong(17, entity.getModifyTime());
        stmt.bindLong(18, entity.getServerTime());
        stmt.bindLong(19, entity.getTemplateType());
        stmt.bindLong(20, entity.getCardType());
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(21, desc);
        }
 
        Map<String, String> localData = entity.getLocalData();
        if (localData != null) {
            stmt.bindString(22, localDataConverter.convertToDatabaseValue(localData));
        }
        // The boolean is written as 1 or 0 into the INTEGER column; readEntity turns any nonzero
        // value back into true.
        stmt.bindLong(23, entity.getGenerateFromLocal() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, MessageModel entity) {
        // This does the same binding as the DatabaseStatement overload, but for Android's
        // SQLiteStatement; the two must keep identical parameter order and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getMessageId());
        stmt.bindString(3, entity.getSessionId());
        stmt.bindLong(4, entity.getSenderAccountType());
 
        String senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindString(5, senderId);
        }
        stmt.bindLong(6, entity.getReceiverAccountType());
 
        String receiverId = entity.getReceiverId();
        if (receiverId != null) {
            stmt.bindString(7, receiverId);
        }
        stmt.bindLong(8, entity.getSendTime());
        stmt.bindString(9, entity.getClientCode());
        stmt.bindLong(10, entity.getServerId());
        stmt.bindLong(11, entity.getStatus());
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(12, summary);
        }
        stmt.bindLong(13, entity.getType());
 
        ChatMessageBody body = entity.getBody();
        if (body != null) {
            stmt.bindString(14, bodyConverter.convertToDatabaseValue(body));
        }
 
        Map<String, String> ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(15, extConverter.convertToDatabaseValue(ext));
        }
        stmt.bindLong(16, entity.getCreateTime());
        stmt.bindLong(17, entity.getModifyTime());
        stmt.bindLong(18, entity.getServerTime());
        stmt.bindLong(19, entity.getTemplateType());
        stmt.bindLong(20, entity.getCardType());
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(21, desc);
        }
 
        Map<String, String> localData = entity.getLocalData();
        if (localData != null) {
            stmt.bindString(22, localDataConverter.convertToDatabaseValue(localData));
        }
        stmt.bindLong(23, entity.getGenerateFromLocal() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key comes from column offset + 0, and a NULL _id gives null rather than the 0 that
        // getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageModel readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row: with offset 0, BODY is column
        // 13, and with offset 5 it is column 18. NOT NULL columns are read directly, while
        // nullable ones are checked with isNull first, so NULL becomes null and the converters
        // only ever see stored text.
        MessageModel entity = new MessageModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // messageId
            cursor.getString(offset + 2), // sessionId
            cursor.getInt(offset + 3), // senderAccountType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // senderId
            cursor.getInt(offset + 5), // receiverAccountType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // receiverId
            cursor.getLong(offset + 7), // sendTime
            cursor.getString(offset + 8), // clientCode
            cursor.getLong(offset + 9), // serverId
            cursor.getInt(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // summary
            cursor.getInt(offset + 12), // type
            cursor.isNull(offset + 13) ? null : bodyConverter.convertToEntityProperty(cursor.getString(offset + 13)), // body
            cursor.isNull(offset + 14) ? null : extConverter.convertToEntityProperty(cursor.getString(offset + 14)), // ext
            cursor.getLong(offset + 15), // createTime
            cursor.getLong(offset + 16), // modifyTime
            cursor.getLong(offset + 17), // serverTime
            cursor.getInt(offset + 18), // templateType
            cursor.getInt(offset + 19), // cardType
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // desc
            cursor.isNull(offset + 21) ? null : localDataConverter.convertToEntityProperty(cursor.getString(offset + 21)), // localData
            cursor.getShort(offset + 22) != 0 // generateFromLocal
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageModel entity, int offset) {
        // Fills an existing instance using the same column mapping as the constructor-based
        // readEntity; any change to one must be mirrored in the other.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.getString(offset + 1));
        entity.setSessionId(cursor.getString(offset + 2));
        entity.setSenderAccountType(cursor.getInt(offset + 3));
        entity.setSenderId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReceiverAccountType(cursor.getInt(offset + 5));
        entity.setReceiverId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSendTime(cursor.getLong(offset + 7));
        entity.setClientCode(cursor.getString(offset + 8));
        entity.setServerId(cursor.getLong(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setSummary(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setType(cursor.getInt(offset + 12));
        entity.setBody(cursor.isNull(offset + 13) ? null : bodyConverter.convertToEntityProperty(cursor.getString(offset + 13)));
        entity.setExt(cursor.isNull(offset + 14) ? null : extConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setCreateTime(cursor.getLong(offset + 15));
        entity.setModifyTime(cursor.getLong(offset + 16));
        entity.setServerTime(cursor.getLong(offset + 17));
        entity.setTemplateType(cursor.getInt(offset + 18));
        entity.setCardType(cursor.getInt(offset + 19));
        entity.setDesc(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLocalData(cursor.isNull(offset + 21) ? null : localDataConverter.convertToEntityProperty(cursor.getString(offset + 21)));
        // getShort(...) != 0 reverses the 1L/0L written by bindValues.
        entity.setGenerateFromLocal(cursor.getShort(offset + 22) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(MessageModel entity, long rowId) {
        // After an insert, the new row id is written back into the entity, so a later hasKey
        // returns true and getKey returns that id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MessageModel entity) {
        // A null entity gives a null key here instead of an exception; hasKey has no such check
        // and needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MessageModel entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Reports that MessageModel instances can be changed in place, which fits the setters
        // called by updateKeyAfterInsert and the three-argument readEntity.
        return true;
    }
    
}
