package core.app.main.base;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResources {

    public static final class Id {
        public static final int product_category_display_line = R.id.product_category_display_line;
        public static final int product_category_display_tv = R.id.product_category_display_tv;
        public static final int product_listing_description_content = R.id.product_listing_description_content;
        public static final int product_listing_highlight_content = R.id.product_listing_highlight_content;
        public static final int product_name_item_input = R.id.product_name_item_input;
        public static final int product_name_item_input_local_language = R.id.product_name_item_input_local_language;
        public static final int product_name_item_local_lan_name = R.id.product_name_item_local_lan_name;
        public static final int product_name_item_local_lan_tip = R.id.product_name_item_local_lan_tip;
        public static final int product_name_item_local_lan_translate = R.id.product_name_item_local_lan_translate;
        public static final int product_name_item_local_word_limit = R.id.product_name_item_local_word_limit;
        public static final int product_name_item_word_limit = R.id.product_name_item_word_limit;
    }

    public static final class Layout2 {
        public static final int item_pl_description = R.layout.item_pl_description;
        public static final int item_pl_highlights = R.layout.item_pl_highlights;
        public static final int item_product_listing_product_name = R.layout.item_product_listing_product_name;
        public static final int view_category_item = R.layout.view_category_item;
    }

    public static final class StringRes2 {
        public static final int lazada_light_publish_product_name_words_limit = R.string.lazada_light_publish_product_name_words_limit;
        public static final int lazada_light_publish_setting = R.string.lazada_light_publish_setting;
        public static final int product_listing_description_added = R.string.product_listing_description_added;
        public static final int product_listing_product_name_local_hint_bd = R.string.product_listing_product_name_local_hint_bd;
        public static final int product_listing_product_name_local_hint_lk = R.string.product_listing_product_name_local_hint_lk;
        public static final int product_listing_product_name_local_hint_mm = R.string.product_listing_product_name_local_hint_mm;
        public static final int product_listing_product_name_local_hint_np = R.string.product_listing_product_name_local_hint_np;
        public static final int product_listing_product_name_local_hint_urdu = R.string.product_listing_product_name_local_hint_urdu;
        public static final int product_listing_title_local_tip = R.string.product_listing_title_local_tip;
    }
}
