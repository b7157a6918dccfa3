package shared.product.module.core.property.value;

import android.text.TextUtils;

import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;

/**
 * A customizable member may hold a value the seller typed instead of picked options: a value that
 * is no JSON object or array.
 */
public class MemberValueHelper {
    public static boolean hasCustomValue(ProductPropertyMember member) {
        if (member == null || !member.customize || TextUtils.isEmpty(member.value)) {
            return false;
        }
        String value = member.value.trim();
        return !value.startsWith("{") && !value.startsWith("[");
    }

    public static String customValueOf(ProductPropertyMember member) {
        return member.value;
    }
}
