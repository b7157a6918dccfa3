package shared.product.listing.app.revamp.property;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;

import core.seller.app.product.widget.form.PropertyMemberUtil;

/**
 * Reads the listing form's property members: which are typed in, and the text a value shows as.
 */
public class PropertyUtils {
    public static boolean isInputProperty(ProductPropertyMember member) {
        return PropertyMemberUtil.isTextInputMember(member);
    }

    /**
     * An option stored as a JSON object shows its text; any other value shows as stored.
     */
    public static String getDisplayValue(ProductPropertyMember member) {
        String value = member.value;
        if (TextUtils.isEmpty(value) || !value.trim().startsWith("{")) {
            return value;
        }
        try {
            JSONObject option = JSON.parseObject(value);
            String text = option.getString("text");
            return text != null ? text : value;
        } catch (Exception e) {
            return value;
        }
    }
}
