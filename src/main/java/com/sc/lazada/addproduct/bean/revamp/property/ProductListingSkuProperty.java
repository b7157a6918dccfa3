/*
 * SKU property group that adds sub-property members and the SKU rows, kept as its value, beside
 * the inherited members.
 */
package com.sc.lazada.addproduct.bean.revamp.property;

import com.sc.lazada.addproduct.bean.revamp.PlSkuData;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;

import java.util.List;

/**
 * PL(发品页面)sku属性
 */

public class ProductListingSkuProperty extends BaseProductProperty {

    public List<ProductPropertyMember> subProps; // 子属性
    public List<PlSkuData> value; // sku属性数据

}
