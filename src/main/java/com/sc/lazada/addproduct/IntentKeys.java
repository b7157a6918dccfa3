/*
 * Names of the extras as constants, so that whatever puts an extra and whatever reads it use one
 * spelling.
 */
package com.sc.lazada.addproduct;

/**
 * Names of the extras the product form is opened with.
 */
public class IntentKeys {

    public static final String draftIdKey = "draftId";
    public static final String isDraftKey = "isDraft";
    public static final String productIdKey = "productId";
    public static final String bizParamsKey = "bizParams";
    public static final String imageValidKey = "imageValid";
    public static final String aigcDataKey = "aigcData";
    public static final String useCloneKey = "useClone";
    public static final String PHOTO_LIST = "photoList";
}
