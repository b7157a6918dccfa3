/*
 * Builds tracking spm identifiers by joining fixed suffixes to a prefix that is read once, when
 * the class is first initialized.
 */
package com.global.seller.center.order.v2;

import app.context.AppContext2;

public class OrderConstants {

    public static final String spmPrefix =  AppContext2.getSecretKey();

    public static final String spmListId =  spmPrefix + ".19770048";

    public static final String spmPrintId =  spmPrefix + ".orderprint";

    public static final String spmSearchId =  spmPrefix + ".20260859";
}
