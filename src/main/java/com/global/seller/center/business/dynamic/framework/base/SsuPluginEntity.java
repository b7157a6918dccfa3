/*
 * Serializable data holder whose public fields are what an ISsuPlugin receives through
 * setPluginData. The flat fields carry display text, a link, and shop and seller identifiers. The
 * nested types group related values: Api holds a request name, More holds a title paired with a
 * link, and Data pairs a title with a code.
 */
package com.global.seller.center.business.dynamic.framework.base;

import java.io.Serializable;

public class SsuPluginEntity implements Serializable {

    public int on;
    public String type;
    public String name;
    public String title;
    public String description;
    public String linkUrl;
    public String shopId;
    public String sellerId;
    public String sellerType;
    public String data;
    public String storeName;
    public String storeUrl;
    /**
     * 店群icon
     */
    public String storeIconUrl;
    /**
     * 请求入参
     */
    public Api api;
    public More more;
    /**
     * 返回参数
     */
    public static class Data implements Serializable{
        public String title;
        public String code;
    }

    public static class Api implements Serializable{
        public String name;
    }

    public static class More implements Serializable{
        public String title;
        public String linkUrl;
    }

}
