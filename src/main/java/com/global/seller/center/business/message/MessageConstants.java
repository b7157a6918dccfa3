/*
 * Same pattern, appending .message to the value AppContext2 supplies at class load.
 */
package com.global.seller.center.business.message;

import app.context.AppContext2;

public class MessageConstants {
    public static final String basePackage = AppContext2.getSecretKey();
    public static final String messagePrefix = basePackage + ".message";
}
