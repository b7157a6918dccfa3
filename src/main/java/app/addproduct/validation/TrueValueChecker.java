/*
 * Treats a property member as true only when its value equals "true" ignoring case, so "TRUE"
 * passes, while "yes", an empty value or a null member give false.
 */
package app.addproduct.validation;

import android.text.TextUtils;

import com.sc.lazada.addproduct.bean.PropertyMember;

public class TrueValueChecker {

    public static boolean isTrueValue(PropertyMember propertyMember) {
        if (propertyMember == null) return false;
        if (TextUtils.isEmpty(propertyMember.value)) return false;
        return "true".equalsIgnoreCase(propertyMember.value);
    }

}
