package common.app.main.base;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResources {

    public static final class Drawable {
        public static final int category_arrow_down = R.drawable.category_arrow_down;
        public static final int category_arrow_up = R.drawable.category_arrow_up;
    }

    public static final class Id {
        public static final int category_single_item_select = R.id.category_single_item_select;
        public static final int category_single_item_title = R.id.category_single_item_title;
        public static final int category_sub_item_title = R.id.category_sub_item_title;
        public static final int et_promotion_price = R.id.et_promotion_price;
        public static final int item_category_arrow = R.id.item_category_arrow;
        public static final int item_category_sub_items = R.id.item_category_sub_items;
        public static final int item_category_title = R.id.item_category_title;
        public static final int iv_calenda_end = R.id.iv_calenda_end;
        public static final int iv_calenda_start = R.id.iv_calenda_start;
        public static final int iv_delete = R.id.iv_delete;
        public static final int iv_selected = R.id.iv_selected;
        public static final int layout_num = R.id.layout_num;
        public static final int parent_category_name = R.id.parent_category_name;
        public static final int tv_category = R.id.tv_category;
        public static final int tv_num = R.id.tv_num;
        public static final int tv_promotion_end = R.id.tv_promotion_end;
        public static final int tv_promotion_start = R.id.tv_promotion_start;
    }

    public static final class Layout2 {
        public static final int dialog_product_sku_edit_more = R.layout.dialog_product_sku_edit_more;
        public static final int item_category_sub_item_layout = R.layout.item_category_sub_item_layout;
        public static final int item_common_category_list = R.layout.item_common_category_list;
        public static final int item_pl_category_single_choose = R.layout.item_pl_category_single_choose;
        public static final int item_variation_multi_select = R.layout.item_variation_multi_select;
        public static final int layout_parent_category_item = R.layout.layout_parent_category_item;
    }

    public static final class StringRes2 {
        public static final int lazada_addproduct_special_tips = R.string.lazada_addproduct_special_tips;
    }
}
