/*
 * Serializable draft identity data; the ids, the seller and the render timestamp are all held as
 * strings.
 */
package com.sc.lazada.addproduct.bean.revamp;

import java.io.Serializable;

public class ProductListingGlobal implements Serializable {

    /**
     * 草稿id
     */
    public String id;


    public String draftId;

    /**
     * 草稿名
     */
    public String name;
    public String sellerId;
    public String originalLocale;

    /**
     * 渲染时间
     */
    public String renderTimestamp;
}
