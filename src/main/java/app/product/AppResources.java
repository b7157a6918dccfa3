package app.product;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResources {

    public static final class Id {
        public static final int et_price = R.id.et_price;
        public static final int et_stock = R.id.et_stock;
        public static final int root_content = R.id.root_content;
        public static final int tv_camera = R.id.tv_camera;
        public static final int tv_edit = R.id.tv_edit;
        public static final int tv_info = R.id.tv_info;
        public static final int tv_photo = R.id.tv_photo;
        public static final int tv_prop_name = R.id.tv_prop_name;
        public static final int tv_view = R.id.tv_view;
        public static final int vw_sub_prop = R.id.vw_sub_prop;
    }

    public static final class Layout {
        public static final int dialog_variation_photo = R.layout.dialog_variation_photo;
        public static final int item_row_sku_sub_prop = R.layout.item_row_sku_sub_prop;
        public static final int pl_sku_item_layout = R.layout.pl_sku_item_layout;
        public static final int variation_input_layout = R.layout.variation_input_layout;
    }

    public static final class Style {
        public static final int AlertDialog = R.style.AlertDialog;
    }
}
