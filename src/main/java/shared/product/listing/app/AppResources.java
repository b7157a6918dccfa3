/*
 * Gathers the R ids used by the product listing code under nested holders by kind: drawables, view
 * ids, layouts and strings. Each constant takes the value of the R field with the same name, so
 * callers write AppResources.Id.take_button in place of R.id.take_button. Layouts and strings each
 * come in two holders, Layout with Layout2 and StringRes with StringRes2. The split is by name
 * only; every entry in all four is an R.layout or R.string id. Entries inside each holder are
 * sorted by name.
 */
package shared.product.listing.app;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResources {

    /**
     * Drawable ids, sorted by name: the three camera_flash_* entries, then the two scale_bt_*
     * entries.
     */
    public static final class DrawableRes {
        public static final int camera_flash_auto = R.drawable.camera_flash_auto;
        public static final int camera_flash_off = R.drawable.camera_flash_off;
        public static final int camera_flash_on = R.drawable.camera_flash_on;
        public static final int scale_bt_11 = R.drawable.scale_bt_11;
        public static final int scale_bt_34 = R.drawable.scale_bt_34;
    }

    /**
     * View ids, sorted by name; findViewById returns null for an id the inflated layout does not
     * declare.
     */
    public static final class Id {
        public static final int camera_scale_bt = R.id.camera_scale_bt;
        public static final int custom_camera_done = R.id.custom_camera_done;
        public static final int custom_camera_flash = R.id.custom_camera_flash;
        public static final int et_price = R.id.et_price;
        public static final int et_stock = R.id.et_stock;
        public static final int preview_img_num_tv = R.id.preview_img_num_tv;
        public static final int root_view = R.id.root_view;
        /**
         * The sku_item_special_price_* entries sort by suffix: from, input_ev, input_line, line,
         * line_arrow, to.
         */
        public static final int sku_item_currency = R.id.sku_item_currency;
        public static final int sku_item_img = R.id.sku_item_img;
        public static final int sku_item_name = R.id.sku_item_name;
        public static final int sku_item_special_price_from = R.id.sku_item_special_price_from;
        public static final int sku_item_special_price_input_ev = R.id.sku_item_special_price_input_ev;
        public static final int sku_item_special_price_input_line = R.id.sku_item_special_price_input_line;
        public static final int sku_item_special_price_line = R.id.sku_item_special_price_line;
        public static final int sku_item_special_price_line_arrow = R.id.sku_item_special_price_line_arrow;
        public static final int sku_item_special_price_to = R.id.sku_item_special_price_to;
        public static final int sku_item_switch = R.id.sku_item_switch;
        public static final int sku_value_key = R.id.sku_value_key;
        public static final int take_button = R.id.take_button;
        public static final int take_camera = R.id.take_camera;
        public static final int take_photo_example_img = R.id.take_photo_example_img;
        public static final int take_photo_example_layout = R.id.take_photo_example_layout;
        public static final int take_photo_example_title = R.id.take_photo_example_title;
        public static final int take_preview_list = R.id.take_preview_list;
        public static final int title_bar = R.id.title_bar;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_item_title = R.id.tv_item_title;
        public static final int variant_edit_add_photo_layout = R.id.variant_edit_add_photo_layout;
        public static final int variant_edit_add_photo_list = R.id.variant_edit_add_photo_list;
        public static final int variant_edit_add_photo_tip = R.id.variant_edit_add_photo_tip;
        public static final int variant_edit_add_photo_title = R.id.variant_edit_add_photo_title;
        public static final int variant_edit_line = R.id.variant_edit_line;
        public static final int variant_edit_lv = R.id.variant_edit_lv;
        /**
         * The variant_edit_size_chart_* and variant_edit_unit_* groups keep name order within the
         * wider variant_edit_* run.
         */
        public static final int variant_edit_size_chart_add_new = R.id.variant_edit_size_chart_add_new;
        public static final int variant_edit_size_chart_arrow = R.id.variant_edit_size_chart_arrow;
        public static final int variant_edit_size_chart_del_action = R.id.variant_edit_size_chart_del_action;
        public static final int variant_edit_size_chart_edit_layout = R.id.variant_edit_size_chart_edit_layout;
        public static final int variant_edit_size_chart_layout = R.id.variant_edit_size_chart_layout;
        public static final int variant_edit_size_chart_title = R.id.variant_edit_size_chart_title;
        public static final int variant_edit_size_chart_value_tv = R.id.variant_edit_size_chart_value_tv;
        public static final int variant_edit_size_chart_view_chart = R.id.variant_edit_size_chart_view_chart;
        public static final int variant_edit_title = R.id.variant_edit_title;
        public static final int variant_edit_unit_chooser = R.id.variant_edit_unit_chooser;
        public static final int variant_edit_unit_layout = R.id.variant_edit_unit_layout;
        public static final int variant_edit_unit_tip = R.id.variant_edit_unit_tip;
        public static final int variant_edit_unit_value_tv = R.id.variant_edit_unit_value_tv;
        /**
         * The variant_item_* ids sort after every variant_edit_* id.
         */
        public static final int variant_item_add_tv = R.id.variant_item_add_tv;
        public static final int variant_item_display_layout = R.id.variant_item_display_layout;
        public static final int variant_item_edit_bt = R.id.variant_item_edit_bt;
        public static final int variant_item_title = R.id.variant_item_title;
        public static final int variant_item_value_tv = R.id.variant_item_value_tv;
    }

    /**
     * Layout holds one entry and Layout2 four. A caller must name the holder that declares an id,
     * or the reference does not compile.
     */
    public static final class Layout {
        public static final int activity_modify_variants = R.layout.activity_modify_variants;
    }

    /**
     * Layout ids sorted by name.
     */
    public static final class Layout2 {
        public static final int activity_take_camera_custom = R.layout.activity_take_camera_custom;
        public static final int item_view_variants_item = R.layout.item_view_variants_item;
        public static final int pl_item_dynamic_category_single_select = R.layout.pl_item_dynamic_category_single_select;
        public static final int view_sku_item = R.layout.view_sku_item;
    }

    /**
     * String ids, sorted by name, for the done label, the size chart errors and the variants
     * texts.
     */
    public static final class StringRes {
        public static final int product_listing_done = R.string.product_listing_done;
        public static final int product_listing_error_empty_size_chart_list = R.string.product_listing_error_empty_size_chart_list;
        public static final int product_listing_error_obtain_size_chart_list = R.string.product_listing_error_obtain_size_chart_list;
        public static final int product_listing_sku_size_chart = R.string.product_listing_sku_size_chart;
        public static final int product_listing_variants_add_photo_tip = R.string.product_listing_variants_add_photo_tip;
        public static final int product_listing_variants_add_photo_title = R.string.product_listing_variants_add_photo_title;
        public static final int product_listing_variants_title = R.string.product_listing_variants_title;
    }

    /**
     * A second string holder, sorted by name like the first. A new string can go in either holder,
     * as long as callers name the one that declares it.
     */
    public static final class StringRes2 {
        public static final int lazada_addproduct_permission_denied = R.string.lazada_addproduct_permission_denied;
        public static final int product_listing_error_take_photo = R.string.product_listing_error_take_photo;
        public static final int product_listing_error_take_photo_pic = R.string.product_listing_error_take_photo_pic;
        /**
         * Also declared in shared.product.module.core.AppResources.StringRes2. Both read
         * R.string.product_listing_photo_num and so hold the same id.
         */
        public static final int product_listing_photo_num = R.string.product_listing_photo_num;
        public static final int product_listing_photo_num_max_tip = R.string.product_listing_photo_num_max_tip;
        public static final int product_listing_photo_take_error = R.string.product_listing_photo_take_error;
        public static final int product_listing_specification_not_set = R.string.product_listing_specification_not_set;
    }
}
