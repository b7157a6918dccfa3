/*
 * Re-exports resource ids from the app's R class under nested holders for ids, layouts, strings
 * and styleables, so code in this package can name them through this class. Each field holds the
 * same value as the R field of the same name.
 */
package shared.addproduct.app.base;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResources {

    /**
     * Class and field names match R's, so AppResources.id.tv_title is the same id as
     * R.id.tv_title.
     */
    public static final class id {
        public static final int et_content = R.id.et_content;
        public static final int item_preview_list_delete = R.id.item_preview_list_delete;
        public static final int item_preview_list_img = R.id.item_preview_list_img;
        public static final int iv_arrow = R.id.iv_arrow;
        public static final int require_tag = R.id.require_tag;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_error_msg = R.id.tv_error_msg;
        public static final int tv_title = R.id.tv_title;
        public static final int vw_disable = R.id.vw_disable;
        public static final int vw_divider = R.id.vw_divider;
        public static final int vw_stub = R.id.vw_stub;
    }

    public static final class layout {
        public static final int common_item_input_layout = R.layout.common_item_input_layout;
        public static final int common_item_select_layout = R.layout.common_item_select_layout;
        public static final int item_preview_list = R.layout.item_preview_list;
    }

    /**
     * These are string resource ids, not text; pass them to a Context's getString to get the
     * words.
     */
    public static final class string {
        public static final int lazada_addproduct_field_is_required = R.string.lazada_addproduct_field_is_required;
        public static final int lazada_addproduct_input = R.string.lazada_addproduct_input;
        public static final int lazada_addproduct_set = R.string.lazada_addproduct_set;
    }

    /**
     * PublishSkuProp is the attribute array to pass to obtainStyledAttributes, and each
     * PublishSkuProp_* field is the index of one attribute within that array, not a resource id.
     */
    public static final class styleable {
        /**
         * Assigning the array copies the reference, not the contents, so this is R's own array
         * object.
         */
        public static final int[] PublishSkuProp = R.styleable.PublishSkuProp;
        public static final int PublishSkuProp_input_mode = R.styleable.PublishSkuProp_input_mode;
        public static final int PublishSkuProp_prop_max_length = R.styleable.PublishSkuProp_prop_max_length;
        public static final int PublishSkuProp_prop_required = R.styleable.PublishSkuProp_prop_required;
        public static final int PublishSkuProp_prop_title = R.styleable.PublishSkuProp_prop_title;
        public static final int PublishSkuProp_show_divider = R.styleable.PublishSkuProp_show_divider;
    }
}
