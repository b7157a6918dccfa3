/*
 * Callback contract with four hooks that each receive an SQLiteDatabase: one on creation, one on a
 * version change that includes an in-memory flag, one on a drop between versions, and one that
 * also gets a string-keyed DaoSession map.
 */
package com.taobao.message.ripple.listener;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import com.taobao.message.orm_common.model.DaoSession;

public interface RippleDatabaseChangeListener {
    void onCreate(SQLiteDatabase db);
    void onChange(SQLiteDatabase db, int oldVersion, int newVersion,boolean isInMemoryDB);
    void onDrop(SQLiteDatabase db, int oldVersion, int newVersion);
    void daoSessionPlugin(final Map<String, DaoSession> mDaoSessionMap, final SQLiteDatabase db);

}
