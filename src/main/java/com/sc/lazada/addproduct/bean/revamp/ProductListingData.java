/*
 * Collects one product listing as seven sections: the category plus six separate property and
 * size-chart beans, in one Serializable object that can be passed or stored whole. Each section's
 * value must itself be serializable when written, or serialization of the whole object fails.
 */
package com.sc.lazada.addproduct.bean.revamp;

import com.sc.lazada.addproduct.bean.Category;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingCategoryProperty;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingOther;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingPackageProperty;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingSkuProperty;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingSpuProperty;
import com.sc.lazada.addproduct.revamppage.bean.SizeChartDetailBean;

import java.io.Serializable;

public class ProductListingData implements Serializable {

    /** 1 :选中的类目信息 */
    public Category selectedCategory;
    /** 2：基本产品属性信息 */
    public ProductListingCategoryProperty categoryProperty;
    /** 3：Spu基础属性信息 */
    public ProductListingSpuProperty spuProperty;
    /** 4：Sku基础属性信息 */
    public ProductListingSkuProperty skuProperty;
    /** 5：包裹属性信息 */
    public ProductListingPackageProperty packageProperty;
    /** 6：其他属性信息 */
    public ProductListingOther otherProperty;
    /** 7：尺码表信息 */
    public SizeChartDetailBean sizeChartDetail;


}
