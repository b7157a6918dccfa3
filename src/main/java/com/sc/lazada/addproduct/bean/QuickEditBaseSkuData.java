package com.sc.lazada.addproduct.bean;

import java.io.Serializable;

/**
 * What the quick price and stock editors show of a SKU: its ids, seller SKU, picture and
 * variation text.
 */
public class QuickEditBaseSkuData implements Serializable {

    public String skuId;
    public String sSkuId;
    public String shopSku;
    public String sellerSku;
    public String skuPic;
    public String variation;
}
