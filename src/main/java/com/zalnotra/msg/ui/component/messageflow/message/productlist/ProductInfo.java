/*
 * A serializable bean of four private string fields with plain getters and setters and no
 * validation, so nulls are stored as given. ProductListContent builds these from map data through
 * fastjson, which matches keys such as prodTitle to these setters by name.
 */
package com.zalnotra.msg.ui.component.messageflow.message.productlist;

import java.io.Serializable;

/**
 * One product of a product list card.
 */
public class ProductInfo implements Serializable {

    private String prodIconUrl;
    private String prodTitle;
    private String prodPriceStr;
    private String prodUrlForAPP;

    public String getProdIconUrl() {
        return prodIconUrl;
    }

    public void setProdIconUrl(String prodIconUrl) {
        this.prodIconUrl = prodIconUrl;
    }

    public String getProdTitle() {
        return prodTitle;
    }

    public void setProdTitle(String prodTitle) {
        this.prodTitle = prodTitle;
    }

    public String getProdPriceStr() {
        return prodPriceStr;
    }

    public void setProdPriceStr(String prodPriceStr) {
        this.prodPriceStr = prodPriceStr;
    }

    public String getProdUrlForAPP() {
        return prodUrlForAPP;
    }

    public void setProdUrlForAPP(String prodUrlForAPP) {
        this.prodUrlForAPP = prodUrlForAPP;
    }
}
