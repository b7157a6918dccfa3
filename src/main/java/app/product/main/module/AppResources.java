package app.product.main.module;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResources {

    public static final class ColorRes {
        public static final int color_eef0f4 = R.color.color_eef0f4;
    }

    public static final class Id {
        public static final int empty_result_lyt = R.id.empty_result_lyt;
        public static final int et_search = R.id.et_search;
        public static final int iv_search = R.id.iv_search;
        public static final int layout_recent_item = R.id.layout_recent_item;
        public static final int layout_selected = R.id.layout_selected;
        public static final int layout_selected_item = R.id.layout_selected_item;
        public static final int select_list = R.id.select_list;
        public static final int title_bar = R.id.title_bar;
        public static final int tv_content = R.id.tv_content;
    }

    public static final class Layout2 {
        public static final int activity_multi_enum_input = R.layout.activity_multi_enum_input;
        public static final int item_variation_selected_button = R.layout.item_variation_selected_button;
    }

    public static final class StringRes2 {
        public static final int lazada_light_publish_save = R.string.lazada_light_publish_save;
    }
}
