package shared.common.seller.app.business.freeshipping;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, by kind: each nested class holds the ids of one R class.
 */
public final class FreeShippingResourceIds {

    public static class FreeShippingStringRes extends R.string {
    }
}
