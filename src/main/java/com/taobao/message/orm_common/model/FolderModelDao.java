/*
 * Maps FolderModel objects to rows of the folder table for greenDAO. createTable and dropTable
 * manage the schema, and Properties lists the same eight columns in the same order that bindValues
 * writes and readEntity reads. The two map fields are stored as text through MapConvert. The key
 * is the Long id, which SQLite assigns on insert and updateKeyAfterInsert copies back into the
 * entity.
 */
package com.taobao.message.orm_common.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.orm_common.convert.MapConvert;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class FolderModelDao extends AbstractDao<FolderModel, Long> {

	public static final String TABLENAME = "folder";

	/**
	 * Each map column has its own converter, and bindValues and readEntity use the matching one in
	 * both directions.
	 */
	private final MapConvert viewDataConverter = new MapConvert();
	private final MapConvert localDataConverter = new MapConvert();

	/**
	 * The same IF NOT EXISTS prefix goes into the table statement and both index statements, so
	 * with ifNotExists true a repeated call does nothing. The unique index on FOLDER_ID makes a
	 * plain insert of a second row with an existing folderId fail.
	 */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"\"FOLDER_ID\" TEXT NOT NULL ," + // 1: folderId
				"\"VIEW_TYPE\" INTEGER NOT NULL ," + // 2: viewType
				"\"VIEW_DATA\" TEXT," + // 3: viewData
				"\"LOCAL_DATA\" TEXT," + // 4: localData
				"\"CREATE_TIME\" INTEGER NOT NULL ," + // 5: createTime
				"\"MODIFY_TIME\" INTEGER NOT NULL ," + // 6: modifyTime
				"\"SERVER_TIME\" INTEGER NOT NULL );"); // 7: serverTime

		db.execSQL("CREATE INDEX " + constraint + "folder_folder_id_idx ON \"" + TABLENAME + "\" (\"FOLDER_ID\" ASC);");
		db.execSQL("CREATE UNIQUE INDEX " + constraint + "uq_folder ON \"" + TABLENAME + "\" (\"FOLDER_ID\" ASC);");
	}

	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
		db.execSQL(sql);
	}

	/**
	 * Ordinals match the column order in createTable and the cursor offsets in readEntity. Bind
	 * indexes are one higher because SQLite numbers parameters from 1: FolderId has ordinal 1, is
	 * bound at 2 and is read at offset + 1.
	 */
	public static class Properties {

		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property FolderId = new Property(1, String.class, "folderId", false, "FOLDER_ID");
		public final static Property ViewType = new Property(2, int.class, "viewType", false, "VIEW_TYPE");
		public final static Property ViewData = new Property(3, String.class, "viewData", false, "VIEW_DATA");
		public final static Property LocalData = new Property(4, String.class, "localData", false, "LOCAL_DATA");
		public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
		public final static Property ModifyTime = new Property(6, long.class, "modifyTime", false, "MODIFY_TIME");
		public final static Property ServerTime = new Property(7, long.class, "serverTime", false, "SERVER_TIME");
	}

	public FolderModelDao(DaoConfig config) {
		super(config);

	}

	public FolderModelDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** @inheritdoc */
	@Override
	public final void bindValues(DatabaseStatement stmt, FolderModel entity) {
		// Bindings are cleared first so that a null id or null map binds NULL rather than a value
		// left in a reused statement. A NULL id lets AUTOINCREMENT choose the key.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
		stmt.bindString(2, entity.getFolderId());
		stmt.bindLong(3, entity.getViewType());
		Map<String, String> dataViewData = entity.getViewData();
		if (dataViewData != null) {
			stmt.bindString(4, viewDataConverter.convertToDatabaseValue(dataViewData));
		}
		Map<String, String> dataLocalData = entity.getLocalData();
		if (dataLocalData != null) {
			stmt.bindString(5, localDataConverter.convertToDatabaseValue(dataLocalData));
		}
		stmt.bindLong(6, entity.getCreateTime());
		stmt.bindLong(7, entity.getModifyTime());
		stmt.bindLong(8, entity.getServerTime());
	}

	/**
	 * Binds the same way as the DatabaseStatement overload, but for the raw Android statement; the
	 * two must change together to keep the column order.
	 */
	@Override
	public final void bindValues(SQLiteStatement stmt, FolderModel entity) {
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
		stmt.bindString(2, entity.getFolderId());
		stmt.bindLong(3, entity.getViewType());
		Map<String, String> dataViewData = entity.getViewData();
		if (dataViewData != null) {
			stmt.bindString(4, viewDataConverter.convertToDatabaseValue(dataViewData));
		}
		Map<String, String> dataLocalData = entity.getLocalData();
		if (dataLocalData != null) {
			stmt.bindString(5, localDataConverter.convertToDatabaseValue(dataLocalData));
		}
		stmt.bindLong(6, entity.getCreateTime());
		stmt.bindLong(7, entity.getModifyTime());
		stmt.bindLong(8, entity.getServerTime());
	}

	/** @inheritdoc */
	@Override
	public FolderModel readEntity(Cursor cursor, int offset) {
		// offset is the cursor position of this entity's first column, so with offset 3 the id
		// comes from column 3 and serverTime from column 10. Only the id and the two maps are
		// checked for NULL.
		FolderModel entity = new FolderModel( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.getString(offset + 1), // folderId
				cursor.getInt(offset + 2), // viewType
				cursor.isNull(offset + 3) ? null : viewDataConverter.convertToEntityProperty(cursor.getString(offset + 3)), // viewData
				cursor.isNull(offset + 4) ? null : localDataConverter.convertToEntityProperty(cursor.getString(offset + 4)), // localData
				cursor.getLong(offset + 5), // createTime
				cursor.getLong(offset + 6), // modifyTime
				cursor.getLong(offset + 7) // serverTime
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, FolderModel entity, int offset) {
		// Fills an existing instance instead of creating one, using the same column mapping as the
		// constructor path.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setFolderId(cursor.getString(offset + 1));
		entity.setViewType(cursor.getInt(offset + 2));
		entity.setViewData(cursor.isNull(offset + 3) ? null : viewDataConverter.convertToEntityProperty(cursor.getString(offset + 3)));
		entity.setLocalData(cursor.isNull(offset + 4) ? null : localDataConverter.convertToEntityProperty(cursor.getString(offset + 4)));
		entity.setCreateTime(cursor.getLong(offset + 5));
		entity.setModifyTime(cursor.getLong(offset + 6));
		entity.setServerTime(cursor.getLong(offset + 7));

	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public final Long updateKeyAfterInsert(FolderModel entity, long rowId) {
		// _id is an INTEGER PRIMARY KEY, so rowId is the id itself; it is written into the entity
		// and returned as its key.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(FolderModel entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	public final boolean isEntityUpdateable() {
		return true;
	}

	@Override
	public boolean hasKey(FolderModel entity) {
		// Unlike getKey, this dereferences the entity, so the entity must not be null.
		return entity.getId() != null;
	}
}
