/*
 * Gives selected resource ids of the app's R class as constants, grouped in nested classes by
 * resource kind. Each constant is the R field with the same name, read when its class is first
 * used. If a resource is renamed or removed, the matching line here has to change too, or the
 * build breaks.
 */
package lib.addproduct.core.app;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResources {

    /**
     * These are drawable resource ids; only the one shown is grouped here.
     */
    public static final class Drawable {
        public static final int product_listing_search = R.drawable.product_listing_search;
    }

    /**
     * These are view ids, each equal to the R.id field of the same name. A layout using these
     * constants must declare the views with exactly these ids, or findViewById returns null.
     */
    public static final class Id {
        public static final int category_parent_list = R.id.category_parent_list;
        public static final int category_sub_container = R.id.category_sub_container;
        public static final int common_category_list = R.id.common_category_list;
        public static final int dangerous_goods_layout = R.id.dangerous_goods_layout;
        public static final int dangerous_goods_list = R.id.dangerous_goods_list;
        public static final int delivery_detail_layout = R.id.delivery_detail_layout;
        public static final int delivery_economy = R.id.delivery_economy;
        public static final int delivery_express = R.id.delivery_express;
        public static final int delivery_ship_by_seller = R.id.delivery_ship_by_seller;
        public static final int delivery_standard = R.id.delivery_standard;
        public static final int economy_switch = R.id.economy_switch;
        public static final int express_switch = R.id.express_switch;
        public static final int package_weight_info_tv = R.id.package_weight_info_tv;
        public static final int ship_by_seller_switch = R.id.ship_by_seller_switch;
        public static final int standard_switch = R.id.standard_switch;
        public static final int title_bar = R.id.title_bar;
    }

    /**
     * These are layout resource ids, which callers can inflate or pass to setContentView.
     */
    public static final class Layout2 {
        public static final int activity_delivery = R.layout.activity_delivery;
        public static final int activity_select_category = R.layout.activity_select_category;
        public static final int fragment_common_category_list = R.layout.fragment_common_category_list;
    }

    /**
     * These are string resource ids, each the R.string field of the same name.
     */
    public static final class StringRes2 {
        public static final int product_listing_category_history = R.string.product_listing_category_history;
        public static final int product_listing_category_recommend = R.string.product_listing_category_recommend;
        public static final int product_listing_done = R.string.product_listing_done;
        public static final int product_listing_error_dimension = R.string.product_listing_error_dimension;
    }
}
