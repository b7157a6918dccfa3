/*
 * Base for the listing-page property groups: each group has a label, a group key, a newPage flag
 * and a list of named members, and the subclasses find members by name with the shared linear
 * search below.
 */
package com.sc.lazada.addproduct.bean.revamp.property;

import android.text.TextUtils;

import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;

import java.io.Serializable;
import java.util.List;

/**
 * 发品属性基类
 */

public abstract class BaseProductProperty implements Serializable {

    public String label;

    public String group;

    public boolean newPage;

    public List<ProductPropertyMember> member;

    /**
     * Returns the first non-null member whose name equals memberName. Returns null when memberName
     * is empty, when member is null, or when no member matches.
     */
    public ProductPropertyMember obtainMemberByName(String memberName) {
        if(!TextUtils.isEmpty(memberName) && member != null) {
            for(int i = 0; i < member.size(); i++) {
                if(member.get(i) != null) {
                    ProductPropertyMember tempMember = member.get(i);
                    if(TextUtils.equals(tempMember.name, memberName)){
                        return tempMember;
                    }
                }
            }
        }
        return null;
    }

}
