/*
 * Reports whether a property member has a non-empty JSON option list in dataSource and a value
 * that UIValueHelper resolves to a non-empty JSON array; a null member, empty strings or an empty
 * option list give false.
 */
package app.addproduct.validation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.sc.lazada.addproduct.UIValueHelper;
import com.sc.lazada.addproduct.bean.PropertyMember;

public class PropertyOptionChecker {

    public static boolean isOptionsAvailable(PropertyMember propertyMember) {
        if (propertyMember == null) return false;
        if (TextUtils.isEmpty(propertyMember.dataSource)) return false;
        if (TextUtils.isEmpty(propertyMember.value)) return false;
        JSONArray jsonArray = JSON.parseArray(propertyMember.dataSource);
        if (jsonArray == null || jsonArray.isEmpty()) return false;
        Object valueObject = UIValueHelper.getMemberValue(propertyMember);
        // Only a JSONArray result can pass, so any other type returned by the helper gives false.
        if (valueObject instanceof JSONArray) {
            JSONArray valueArray = (JSONArray) valueObject;
            if (!valueArray.isEmpty()) return true;
        }
        return false;
    }

}
