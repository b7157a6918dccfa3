package app.res.generated.bundle;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResources {

    public static final class StringRes2 {
        public static final int product_listing_delivery_delivery_economy = R.string.product_listing_delivery_delivery_economy;
        public static final int product_listing_delivery_delivery_express = R.string.product_listing_delivery_delivery_express;
        public static final int product_listing_delivery_delivery_ship_by_seller = R.string.product_listing_delivery_delivery_ship_by_seller;
        public static final int product_listing_delivery_delivery_standard = R.string.product_listing_delivery_delivery_standard;
    }
}
