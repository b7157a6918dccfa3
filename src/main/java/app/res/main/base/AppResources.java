package app.res.main.base;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResources {

    public static final class id {
        public static final int history_category_list_view = R.id.history_category_list_view;
        public static final int preview_img_layout = R.id.preview_img_layout;
        public static final int preview_img_num = R.id.preview_img_num;
        public static final int preview_img_pager = R.id.preview_img_pager;
        public static final int preview_product_delivery_layout = R.id.preview_product_delivery_layout;
        public static final int preview_product_delivery_value = R.id.preview_product_delivery_value;
        public static final int preview_product_description_layout = R.id.preview_product_description_layout;
        public static final int preview_product_description_value = R.id.preview_product_description_value;
        public static final int preview_product_highlights_content = R.id.preview_product_highlights_content;
        public static final int preview_product_highlights_layout = R.id.preview_product_highlights_layout;
        public static final int preview_product_name_layout = R.id.preview_product_name_layout;
        public static final int preview_product_name_tv = R.id.preview_product_name_tv;
        public static final int preview_product_price_currency = R.id.preview_product_price_currency;
        public static final int preview_product_price_currency_old = R.id.preview_product_price_currency_old;
        public static final int preview_product_price_old_layout = R.id.preview_product_price_old_layout;
        public static final int preview_product_price_point_old = R.id.preview_product_price_point_old;
        public static final int preview_product_price_tv = R.id.preview_product_price_tv;
        public static final int preview_product_price_tv_old = R.id.preview_product_price_tv_old;
        public static final int preview_product_service_layout = R.id.preview_product_service_layout;
        public static final int preview_product_service_value = R.id.preview_product_service_value;
        public static final int preview_product_specification_layout = R.id.preview_product_specification_layout;
        public static final int preview_product_specification_value = R.id.preview_product_specification_value;
        public static final int preview_product_variation_img_list = R.id.preview_product_variation_img_list;
        public static final int preview_product_variation_layout = R.id.preview_product_variation_layout;
        public static final int preview_product_variation_value = R.id.preview_product_variation_value;
    }

    public static final class layout {
        public static final int activity_productlisting_preview = R.layout.activity_productlisting_preview;
        public static final int fragment_recommend_or_history = R.layout.fragment_recommend_or_history;
    }

    public static final class string {
        public static final int product_listing_delivery_delivery_express = R.string.product_listing_delivery_delivery_express;
        public static final int product_listing_delivery_delivery_express_tip = R.string.product_listing_delivery_delivery_express_tip;
        public static final int product_listing_delivery_delivery_ship_by_seller = R.string.product_listing_delivery_delivery_ship_by_seller;
        public static final int product_listing_delivery_delivery_standard = R.string.product_listing_delivery_delivery_standard;
        public static final int product_listing_delivery_delivery_standard_tip = R.string.product_listing_delivery_delivery_standard_tip;
    }
}
