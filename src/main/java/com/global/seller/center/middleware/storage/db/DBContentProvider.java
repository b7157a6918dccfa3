/*
 * Supplies the ORM content provider with its database settings: each call builds a fresh options
 * object with the shared authority and database name, an open helper on the provider's context,
 * and schema version 2.
 */
package com.global.seller.center.middleware.storage.db;

import android.util.Log;

import com.taobao.steelorm.dao.AbsContentProvider;

import app.orm.dao.core.DaoOpenHelper;
import app.orm.dao.core.DaoOptions;

public class DBContentProvider extends AbsContentProvider {

    @Override
    public DaoOptions getDaoOptions2() {
        Log.d("db-", "getDaoOptions...");
        DaoOptions daoOptions = new DaoOptions();
        daoOptions.authority = DbConstants.AUTHORITY;
        daoOptions.databaseName = DbConstants.DATABASE_NAME;
        // getContext() is null until the provider is attached, so these options must be built
        // after creation, not earlier.
        daoOptions.dbOpenHelper = new DaoOpenHelper(getContext());
        daoOptions.version = 2;
        return daoOptions;
    }

    /**
     * The tag is ignored, so every tag maps to the same options and database as getDaoOptions2().
     */
    @Override
    public DaoOptions getDaoOptionsForTag(String tag) {
        return getDaoOptions2();
    }
}
