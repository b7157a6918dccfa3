/*
 * Serializable holder that carries SKU variation choices: a map from each variation property to
 * its options, plus the selected property members and the selected sub-property members.
 */
package com.sc.lazada.addproduct.bean.revamp.property;

import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * pl sku变种
 */

public class PlSkuVariationEntity implements Serializable {

    public Map<String, List<PlPropertyOptions>> propOitionMap; // 所有sku变种属性和其变种可选项

    public List<ProductPropertyMember> propMemberList; // 选中的sku变种属性

    public List<ProductPropertyMember> subPropMemberList; // 选中的sub-sku变种属性
}
