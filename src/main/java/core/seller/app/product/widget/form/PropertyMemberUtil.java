package core.seller.app.product.widget.form;

import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;

/**
 * Tells the form's text-input members (typed in) from the ones picked from options.
 */
public class PropertyMemberUtil {
    public static boolean isTextInputMember(ProductPropertyMember member) {
        return member != null && ("input".equals(member.uiType)
                || "translateInput".equals(member.uiType)
                || "NumberPicker".equals(member.uiType));
    }
}
