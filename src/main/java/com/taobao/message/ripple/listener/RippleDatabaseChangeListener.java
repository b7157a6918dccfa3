package com.taobao.message.ripple.listener;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import dao.AppInfoHelper;

/**
 * Hooks into the database lifecycle: creation, version change, drop and DAO session registration.
 */
public interface RippleDatabaseChangeListener {
    void onCreate(SQLiteDatabase db);
    void onChange(SQLiteDatabase db, int oldVersion, int newVersion,boolean isInMemoryDB);
    void onDrop(SQLiteDatabase db, int oldVersion, int newVersion);
    void daoSessionPlugin(final Map<String, AppInfoHelper> mDaoSessionMap, final SQLiteDatabase db);

}
