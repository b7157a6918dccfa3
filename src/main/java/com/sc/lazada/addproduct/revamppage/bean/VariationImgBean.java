/*
 * List item for the variation preview, holding an image url, a description, a selection flag and
 * an index.
 */
package com.sc.lazada.addproduct.revamppage.bean;

import com.global.seller.center.middleware.ui.base.list.BaseListData;

/**
 * 变种预览页面实体bean
 */
public class VariationImgBean extends BaseListData {
    public String url;
    public String skuDes;
    public boolean selected;
    public int skuIndex;
}
