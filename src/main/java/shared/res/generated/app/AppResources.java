/*
 * Exposes chosen ids from the app's R class as constants, grouped in the nested Id, Layout2 and
 * StringRes2 classes, so callers can name them through this one class. Each constant copies the R
 * field of the same name, and nothing here is computed or kept as state. If a layout or string is
 * renamed or removed, the matching line here stops compiling.
 */
package shared.res.generated.app;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResources {

    /**
     * View ids for the box dialog's buttons and edit field, the brand list and recent items, the
     * search field and the result views.
     */
    public static final class Id {
        public static final int box_dialog_done = R.id.box_dialog_done;
        public static final int box_dialog_edit = R.id.box_dialog_edit;
        public static final int box_dialog_left = R.id.box_dialog_left;
        public static final int brand_list = R.id.brand_list;
        public static final int brand_recent_divider = R.id.brand_recent_divider;
        public static final int design_bottom_sheet = R.id.design_bottom_sheet;
        public static final int et_search = R.id.et_search;
        public static final int iv_result = R.id.iv_result;
        public static final int layout_recent_item = R.id.layout_recent_item;
        public static final int product_listing_box_content = R.id.product_listing_box_content;
        public static final int tv_add_product = R.id.tv_add_product;
        public static final int tv_back_home = R.id.tv_back_home;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_result = R.id.tv_result;
        public static final int tv_result_tip = R.id.tv_result_tip;
    }

    /**
     * Layout ids, one for each XML layout of the same name, for setContentView or inflation.
     */
    public static final class Layout2 {
        public static final int activity_pl_product_brand = R.layout.activity_pl_product_brand;
        public static final int activity_pl_result = R.layout.activity_pl_result;
        public static final int dialog_what_in_box = R.layout.dialog_what_in_box;
        public static final int item_pl_what_in_box = R.layout.item_pl_what_in_box;
        public static final int item_variation_selected_button = R.layout.item_variation_selected_button;
    }

    /**
     * String resource ids, which are turned into text through a Context's getString.
     */
    public static final class StringRes2 {
        public static final int lazada_light_publish_no_brand = R.string.lazada_light_publish_no_brand;
        public static final int product_listing_error_input_what_in_box = R.string.product_listing_error_input_what_in_box;
    }
}
