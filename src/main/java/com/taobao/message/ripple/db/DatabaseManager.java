/*
 * Keeps one manager per account identifier and opens that account's SQLite file lazily, creating
 * the six tables and building the greenDAO session that the DAO wrappers fetch on each call. Both
 * the instance lookup and the session creation are synchronized, so concurrent first calls share
 * one manager and one session.
 */
package com.taobao.message.ripple.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.taobao.message.kit.util.Env;
import com.taobao.message.orm_common.model.AccountModelDao;
import com.taobao.message.orm_common.model.ConfigModelDao;
import com.taobao.message.orm_common.model.DaoSession;
import com.taobao.message.orm_common.model.FolderModelDao;
import com.taobao.message.orm_common.model.MessageModelDao;
import com.taobao.message.orm_common.model.MixInboxModelDao;
import com.taobao.message.orm_common.model.SessionModelDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The message database of one account (a file per identifier), opened on first use with every
 * table created; getSession gives null while there is no application to open it in.
 */
public class DatabaseManager {
    /**
     * Managers are created on demand and never removed, so each identifier keeps its manager and
     * its open session for the life of the process.
     */
    private static final Map<String, DatabaseManager> sInstances = new HashMap<>();

    private final String mIdentifier;
    private DaoSession mSession;

    private DatabaseManager(String identifier) {
        this.mIdentifier = identifier;
    }

    public static synchronized DatabaseManager getInstance(String identifier) {
        DatabaseManager manager = sInstances.get(identifier);
        if (manager == null) {
            manager = new DatabaseManager(identifier);
            sInstances.put(identifier, manager);
        }
        return manager;
    }

    public synchronized DaoSession getSession() {
        // A null application returns null without caching anything, so a later call opens the
        // database once the application is available.
        if (mSession == null) {
            Context context = Env.getApplication();
            if (context == null) {
                return null;
            }
            // The file name embeds the identifier, e.g. identifier "42" opens "message_42.db",
            // keeping each account's data in its own file.
            SQLiteDatabase sqlite = context.openOrCreateDatabase("message_" + mIdentifier + ".db", Context.MODE_PRIVATE, null);
            Database db = new StandardDatabase(sqlite);
            // Passing true creates each table only if it is missing, so opening an existing file
            // keeps its rows.
            MessageModelDao.createTable(db, true);
            FolderModelDao.createTable(db, true);
            ConfigModelDao.createTable(db, true);
            SessionModelDao.createTable(db, true);
            AccountModelDao.createTable(db, true);
            MixInboxModelDao.createTable(db, true);
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
            configs.put(MessageModelDao.class, new DaoConfig(db, MessageModelDao.class));
            configs.put(FolderModelDao.class, new DaoConfig(db, FolderModelDao.class));
            configs.put(ConfigModelDao.class, new DaoConfig(db, ConfigModelDao.class));
            configs.put(SessionModelDao.class, new DaoConfig(db, SessionModelDao.class));
            configs.put(AccountModelDao.class, new DaoConfig(db, AccountModelDao.class));
            configs.put(MixInboxModelDao.class, new DaoConfig(db, MixInboxModelDao.class));
            // IdentityScopeType.None means no entity cache, so each query builds new model
            // objects.
            mSession = new DaoSession(db, IdentityScopeType.None, configs);
        }
        return mSession;
    }
}
