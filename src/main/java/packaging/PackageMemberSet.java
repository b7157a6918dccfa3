package packaging;

import com.sc.lazada.addproduct.bean.PropertyMember;

/**
 * The package members of a product form that a variation row edits: whether packages are set per SKU, and each
 * SKU's package weight and size.
 */
public class PackageMemberSet {

    public PropertyMember bySku;
    public PropertyMember weight;
    public PropertyMember size;
}
