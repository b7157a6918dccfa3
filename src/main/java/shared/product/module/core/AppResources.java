/*
 * Gathers R ids for the product module under nested holders: Id for view ids, Layout2 for layouts
 * and StringRes2 for a string. Each constant takes the value of the R field of the same name, and
 * each holder is sorted by name. The class shares its name with the AppResources classes in
 * shared.product.listing.app and shared.product.app.res. An import decides which one a caller
 * reads.
 */
package shared.product.module.core;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResources {

    /**
     * View ids, sorted by name. The product_listing_specification_* entries come as additional and
     * required sets, each with content, layout and num. findViewById returns null for an id the
     * inflated layout does not declare.
     */
    public static final class Id {
        public static final int item_specification_title = R.id.item_specification_title;
        public static final int item_specification_value = R.id.item_specification_value;
        public static final int listing_information_item_title = R.id.listing_information_item_title;
        public static final int listing_information_item_value = R.id.listing_information_item_value;
        public static final int product_listing_specification_additional_content = R.id.product_listing_specification_additional_content;
        public static final int product_listing_specification_additional_layout = R.id.product_listing_specification_additional_layout;
        public static final int product_listing_specification_additional_num = R.id.product_listing_specification_additional_num;
        public static final int product_listing_specification_required_content = R.id.product_listing_specification_required_content;
        public static final int product_listing_specification_required_layout = R.id.product_listing_specification_required_layout;
        public static final int product_listing_specification_required_num = R.id.product_listing_specification_required_num;
        public static final int product_specification_content_layout = R.id.product_specification_content_layout;
        public static final int product_video_add_url = R.id.product_video_add_url;
        public static final int product_video_have_video_layout = R.id.product_video_have_video_layout;
        /**
         * The product_video_* ids sort by suffix: add_url, have_video_layout, no_video_layout,
         * upload, url_action, url_input, url_input_layout.
         */
        public static final int product_video_no_video_layout = R.id.product_video_no_video_layout;
        public static final int product_video_upload = R.id.product_video_upload;
        public static final int product_video_url_action = R.id.product_video_url_action;
        public static final int product_video_url_input = R.id.product_video_url_input;
        public static final int product_video_url_input_layout = R.id.product_video_url_input_layout;
        public static final int variants_value_layout = R.id.variants_value_layout;
        public static final int warranty_content_layout = R.id.warranty_content_layout;
    }

    /**
     * Layout ids, sorted by name. This class has no holder named Layout, only Layout2.
     */
    public static final class Layout2 {
        public static final int item_pl_specification = R.layout.item_pl_specification;
        public static final int item_pl_variants = R.layout.item_pl_variants;
        public static final int item_pl_video_item = R.layout.item_pl_video_item;
        public static final int item_pl_warranty = R.layout.item_pl_warranty;
        public static final int item_specification_item = R.layout.item_specification_item;
        public static final int item_view_listing_information = R.layout.item_view_listing_information;
    }

    public static final class StringRes2 {
        /**
         * The same R.string field as
         * shared.product.listing.app.AppResources.StringRes2.product_listing_photo_num, so both
         * constants hold one id.
         */
        public static final int product_listing_photo_num = R.string.product_listing_photo_num;
    }
}
