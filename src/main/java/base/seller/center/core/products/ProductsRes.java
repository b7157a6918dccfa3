package base.seller.center.core.products;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, by kind: each nested class holds the ids of one R class.
 */
public final class ProductsRes {

    public static class Ids extends R.id {
    }

    public static class Layouts extends R.layout {
    }
}
