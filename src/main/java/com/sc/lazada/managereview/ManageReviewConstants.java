/*
 * Defines two string constants: basePackage is the value returned by AppContext2.getSecretKey(),
 * and modulePackage is basePackage followed by ".managereview".
 */
package com.sc.lazada.managereview;

import app.context.AppContext2;

public class ManageReviewConstants {
    public static final String basePackage = AppContext2.getSecretKey();
    public static final String modulePackage = basePackage + ".managereview";
}
