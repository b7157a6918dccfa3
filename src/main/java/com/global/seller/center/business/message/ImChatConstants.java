/*
 * Builds a key prefix by appending .imchat to a value AppContext2 supplies at class load.
 */
package com.global.seller.center.business.message;

import app.context.AppContext2;

public class ImChatConstants {
    public static final String basePackage = AppContext2.getSecretKey();
    public static final String imChatPrefix = basePackage + ".imchat";
}
