/*
 * Builds route path constants by joining a module prefix, read once at class load from
 * AppContext2, with fixed dotted suffixes.
 */
package com.global.seller.center.products;

import app.context.AppContext2;

public class ProductRoutes {
    public static final String moduleName = AppContext2.getSecretKey();

    public static final String productsPath = moduleName + ".products";

    public static final String productsSearchPath = moduleName + ".productssearch";

    public static final String keyAttributePath = moduleName + ".keyattribute";
}
