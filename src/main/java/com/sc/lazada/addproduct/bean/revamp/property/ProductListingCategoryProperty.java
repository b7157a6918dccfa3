/*
 * Category-property group that adds the chosen category path and two filters over the inherited
 * member list, which split members by their required flag.
 */
package com.sc.lazada.addproduct.bean.revamp.property;

import android.text.TextUtils;

import com.sc.lazada.addproduct.bean.Category;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;

import java.util.ArrayList;
import java.util.List;

/**
 * PL(发品页面)类目属性
 */

public class ProductListingCategoryProperty extends BaseProductProperty {

    public Category categoryPath; // 已选类目路径

    // 获取member中拥有值的member列表
    public List<ProductPropertyMember> obtainHaveValueMembersByRequired(boolean required) {
        // Builds a new list, empty when there are no members. A member counts as having a value
        // only when that value is non-empty, so a required member whose value is "" is left out
        // when required is true.
        List<ProductPropertyMember> filterMember = new ArrayList<>();
        if(this.member != null && !this.member.isEmpty()) {
            for(int i = 0; i < this.member.size(); i++) {
                if(required == this.member.get(i).required && !TextUtils.isEmpty(this.member.get(i).value)) {
                    filterMember.add(this.member.get(i));
                }
            }
        }
        return filterMember;
    }

    // 按照必填属性筛选
    public List<ProductPropertyMember> obtainMembersByRequired(boolean required) {
        // Unlike the filter above, this one keeps members whose value is empty, so it lists every
        // required field or every optional field.
        List<ProductPropertyMember> filterMember = new ArrayList<>();
        if(this.member != null && !this.member.isEmpty()) {
            for(int i = 0; i < this.member.size(); i++) {
                if(required == this.member.get(i).required) {
                    filterMember.add(this.member.get(i));
                }
            }
        }
        return filterMember;
    }
}
