/*
 * Creates the database provider lazily on the first request, from the application context and the
 * fixed authority, and then returns that same provider.
 */
package app.base.core.sdk.kit.storage.db;

import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.storage.db.DBProvider;
import com.global.seller.center.middleware.storage.db.DbConstants;

/**
 * The one provider the app reads and writes its local database through.
 */
public class DbManager {

    private static final DbManager INSTANCE = new DbManager();

    private DBProvider provider;

    public static DbManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads asking at once cannot create two providers.
     */
    public synchronized DBProvider getDbProvider() {
        if (provider == null) {
            provider = new DBProvider(AppContextHolder.getContext(), DbConstants.AUTHORITY);
        }
        return provider;
    }
}
