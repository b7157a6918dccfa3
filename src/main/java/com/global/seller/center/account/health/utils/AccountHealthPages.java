/*
 * Builds three page identifiers by appending fixed suffixes to one shared base path.
 */
package com.global.seller.center.account.health.utils;

import app.context.AppContext2;

public class AccountHealthPages {

    /**
     * Read once when the class initializes, so the derived page names keep whatever value
     * AppContext2 returned at that moment.
     */
    public static final String basePath = AppContext2.getSecretKey();
    public static final String homePage = basePath + ".account_health_home";
    public static final String recordPage = basePath + ".account_health_record";
    public static final String appealPage = basePath + ".account_health_appeal";
}
