/*
 * Builds add-product action strings by appending fixed suffixes to one prefix that is read from
 * the application context when the class loads.
 */
package com.sc.lazada.addproduct;

import app.context.AppContext2;

public class AddProductConstants {
    public static final String packagePrefix = AppContext2.getSecretKey();
    public static final String entryAction = packagePrefix + ".addProductEntryNew";
    public static final String addProductAction = packagePrefix + ".addProductNew";
    /**
     * Same text as entryAction plus a trailing dot, ready for a further segment to be appended.
     */
    public static final String entryActionPrefix = packagePrefix + ".addProductEntryNew.";
    public static final String descriptionEditAction = packagePrefix + ".descriptionedit";
}
