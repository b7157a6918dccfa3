/*
 * Holds the string keys used for product form fields and property ids, kept as public static
 * strings.
 */
package com.sc.lazada.addproduct;

/**
 * 产品字段Keys
 **/
public class ProductFieldKeys {
    /**
     * Same value as the uiType literal that AttributesListAdapter checks when it expands a cascade
     * parent into child rows.
     */
    public static String p20000PropertyId = "p-20000";
    public static String propCascadeParentKey = "propCascadeParent";
    public static String newVideoKey = "newVideo";
    public static String notificationKey = "notification";
    public static String productQualityKey = "productQuality";

    public static String optimizeCountKey = "optimizeCount";

    public static String shortDescriptionKey = "shortDescription";
    public static String enDescriptionKey = "enDescription";
    public static String mainImageKey = "mainImage";
}
