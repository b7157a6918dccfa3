/*
 * Other-properties group whose warranty members are found by the three name constants and turned
 * into display options by obtainWarrantyResultList.
 */
package com.sc.lazada.addproduct.bean.revamp.property;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * PL(发品页面)其他属性
 */

public class ProductListingOther extends BaseProductProperty {

    /**
     * Matched exactly against member.name by obtainMemberByName.
     */
    public static final String WARRANTY_TYPE = "warrantyType";
    public static final String WARRANTY_PERIOD = "warrantyPeriod";
    public static final String WARRANTY_POLICY = "warrantyPolicy";

    /**
     * Builds up to three display options in a fixed order: type, period, then policy. A missing
     * member or a null or empty value is skipped.
     */
    public List<PlPropertyOptions> obtainWarrantyResultList() {
        List<PlPropertyOptions> warrantyResultList = new ArrayList<>();
        if(obtainMemberByName(WARRANTY_TYPE) != null) {
            ProductPropertyMember warrantyTypeMember = obtainMemberByName(WARRANTY_TYPE);
            if(!TextUtils.isEmpty(warrantyTypeMember.value)){
                // Type and period values are single JSON objects parsed into an option. The
                // member's label then replaces whatever name the JSON carried.
                PlPropertyOptions warrantyTypeOption = JSON.parseObject(warrantyTypeMember.value, PlPropertyOptions.class);
                warrantyTypeOption.name = warrantyTypeMember.label;
                warrantyResultList.add(warrantyTypeOption);
            }
        }
        if(obtainMemberByName(WARRANTY_PERIOD) != null) {
            ProductPropertyMember warrantyPeriodMember = obtainMemberByName(WARRANTY_PERIOD);
            if(!TextUtils.isEmpty(warrantyPeriodMember.value)){
                PlPropertyOptions warrantyPeriodOption = JSON.parseObject(warrantyPeriodMember.value, PlPropertyOptions.class);
                warrantyPeriodOption.name = warrantyPeriodMember.label;;
                warrantyResultList.add(warrantyPeriodOption);
            }
        }
        if(obtainMemberByName(WARRANTY_POLICY) != null) {
            ProductPropertyMember warrantyPolicyMember = obtainMemberByName(WARRANTY_POLICY);
            // Policy is handled differently: its value is a JSON array of per-language entries,
            // and this check tests only for null, not for emptiness.
            if(warrantyPolicyMember.value != null){
                List<ProductListingSpuProperty.PropertyLanguageValue> languageValues = JSON.parseArray(warrantyPolicyMember.value, ProductListingSpuProperty.PropertyLanguageValue.class);
                if(languageValues != null && !languageValues.isEmpty()) {
                    // Only the first entry with a non-empty value is used and the loop then stops.
                    // Entries with values "" and "Return within 7 days" yield one option whose
                    // text is the second.
                    for(int i = 0; i < languageValues.size(); i++) {
                        if(!TextUtils.isEmpty(languageValues.get(i).value)) {
                            PlPropertyOptions warrantyPolicyOption = new PlPropertyOptions();
                            warrantyPolicyOption.name = warrantyPolicyMember.label;
                            warrantyPolicyOption.text = languageValues.get(i).value;
                            warrantyResultList.add(warrantyPolicyOption);
                            break;
                        }
                    }
                }
            }
        }
        return warrantyResultList;
    }
}
