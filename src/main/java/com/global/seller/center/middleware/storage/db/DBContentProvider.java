package com.global.seller.center.middleware.storage.db;

import android.util.Log;

import com.taobao.steelorm.dao.AbsContentProvider;

import app.common.base.module.support.db.config.DbConstants;
import app.orm.dao.core.DaoOpenHelper;
import app.orm.dao.core.DaoOptions;

public class DBContentProvider extends AbsContentProvider {

    /**
     * Every call builds a new DaoOptions rather than returning a shared one.
     */
    @Override
    public DaoOptions a() {
        Log.d("db-", "getDaoOptions...");
        DaoOptions daoOptions = new DaoOptions();
        daoOptions.authority = DbConstants.AUTHORITY;
        daoOptions.databaseName = DbConstants.DATABASE_NAME;
        daoOptions.dbOpenHelper = new DaoOpenHelper(getContext());
        daoOptions.version = 2;
        return daoOptions;
    }

    /**
     * The tag is ignored, so every tag maps to the same options and database as a().
     */
    @Override
    public DaoOptions b(String tag) {
        return a();
    }
}
