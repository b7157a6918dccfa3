package data.wrapper.table.access;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Scanner;

/**
 * Opens one database file of the ORM's content provider. The schema is not fixed here: the client
 * side creates each entity's table when it first uses it.
 */
public class DaoHelper {

    private final SQLiteOpenHelper openHelper;
    private Object daoConfig;

    public DaoHelper(Context context, String name, int version) {
        openHelper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void setDaoConfig(Object daoConfig) {
        this.daoConfig = daoConfig;
    }

    public String getDatabaseName() {
        return openHelper.getDatabaseName();
    }

    public SQLiteDatabase getWritableDatabase() {
        return new SQLiteDatabase(openHelper.getWritableDatabase());
    }

    public SQLiteDatabase getReadableDatabase() {
        return new SQLiteDatabase(openHelper.getReadableDatabase());
    }

    public void close() {
        openHelper.close();
    }

    /** Runs the SQL script asset {@code source} in one transaction, binding {@code args} to
     * the statements that take them. */
    public void runPrimaryInit(Context context, String source, String[] args) {
        android.database.sqlite.SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            runScript(context, db, source, args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Runs the SQL script asset {@code source} statement by statement, binding {@code args} in order. */
    public void runSecondaryInit(Context context, String source, String[] args) {
        runScript(context, openHelper.getWritableDatabase(), source, args);
    }

    private static void runScript(Context context, android.database.sqlite.SQLiteDatabase db, String source,
                                  String[] args) {
        String script;
        try (InputStream in = context.getAssets().open(source); Scanner s = new Scanner(in, "UTF-8")) {
            script = s.useDelimiter("\\A").hasNext() ? s.next() : "";
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot read init script " + source, e);
        }
        int next = 0;
        for (String sql : script.split(";")) {
            if (sql.trim().length() > 0) {
                if (args != null && sql.indexOf('?') >= 0) {
                    int n = sql.length() - sql.replace("?", "").length();
                    db.execSQL(sql, Arrays.copyOfRange(args, next, next + n));
                    next += n;
                } else {
                    db.execSQL(sql);
                }
            }
        }
    }
}
