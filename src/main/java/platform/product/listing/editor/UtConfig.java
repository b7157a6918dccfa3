package platform.product.listing.editor;

import com.sc.lazada.addproduct.AddProductConstants;

/**
 * Tracking names of the listing's description editor: the same page as the old editor's.
 */
public class UtConfig {
    public static final String SPM = AddProductConstants.descriptionEditAction;
}
