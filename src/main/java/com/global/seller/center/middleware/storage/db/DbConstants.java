package com.global.seller.center.middleware.storage.db;

/**
 * Where the app's local database lives: its content provider's authority and its file name.
 */
public class DbConstants {

    public static final String AUTHORITY = "com.shop.sellercenter.db";

    public static final String DATABASE_NAME = "sellercenter.db";
}
