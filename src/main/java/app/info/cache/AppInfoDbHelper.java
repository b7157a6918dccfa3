/*
 * Creates the SQLite tables for cached apps, cached plugins and plugin subscriptions the first
 * time the database is opened, at schema version 1. onUpgrade is empty, so raising
 * DATABASE_VERSION alone would not change the tables on existing installs.
 */
package app.info.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class AppInfoDbHelper extends SQLiteOpenHelper {

    private static final String DATABSE_NAME = "app_info_center";
    private static final int DATABASE_VERSION = 1;

    public AppInfoDbHelper(@Nullable Context context) {
        super(context, DATABSE_NAME, null, DATABASE_VERSION);
    }

    /**
     * cached_app_info2 uses appId as its primary key, so it holds one row per app. The two plugin
     * tables key only on an autoincrement id, so several rows can share a pluginId, or a pluginId
     * and appId pair.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 应用缓存表
        db.execSQL("CREATE TABLE IF NOT EXISTS cached_app_info2(" +
                "appId TEXT PRIMARY KEY," +
                "appInfo TEXT," +
                "lastUsedTimeStamp INTEGER," +
                "lastRequestTimeStamp INTEGER," +
                "version TEXT, type TEXT, extra TEXT)");
        // 扩展包缓存表
        db.execSQL("CREATE TABLE IF NOT EXISTS cached_plugin_info(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "pluginId TEXT," +
                "pluginInfo TEXT," +
                "lastUsedTimeStamp INTEGER," +
                "lastRequestTimeStamp INTEGER," +
                "version TEXT, type TEXT, extra TEXT)");
        // 扩展包订阅关系表
        db.execSQL("CREATE TABLE IF NOT EXISTS cached_plugin_subscription(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "pluginId TEXT," +
                "appId TEXT," +
                "lastRequestTimeStamp INTEGER," +
                "extra TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
