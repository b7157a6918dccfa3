package com.sc.lazada.addproduct;

import app.context.AppContext2;

/**
 * Tracking spm of the add-product pages, under the app's spm prefix.
 */
public class SpmConstants {
    public static final String ADD_PRODUCT = AppContext2.getSecretKey() + ".lightAddProduct";
}
