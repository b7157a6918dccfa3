/*
 * Copies drawable, view id, layout and string ids from R into nested classes by kind, each field
 * holding the value of the R field of the same name. This class has the same simple name and
 * nested class names as app.resources.generated.bundle.AppResources. Code that needs both must
 * name one by its full package.
 */
package app.resources.generated.ids;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResources {

    public static final class Drawable {
        public static final int btn_grey = R.drawable.btn_grey;
        public static final int daraz_seller_theme_color = R.drawable.daraz_seller_theme_color;
    }

    public static final class Id {
        public static final int item_variant_del = R.id.item_variant_del;
        public static final int item_variant_value = R.id.item_variant_value;
        public static final int iv_selected = R.id.iv_selected;
        public static final int layout_new_item = R.id.layout_new_item;
        public static final int preview_variation_img = R.id.preview_variation_img;
        public static final int preview_variation_img_choose = R.id.preview_variation_img_choose;
        /**
         * Reads R.id.tv_category, as the bundle package's AppResources.Id does, so both give one
         * int.
         */
        public static final int tv_category = R.id.tv_category;
        public static final int variant_item_add_tv = R.id.variant_item_add_tv;
        public static final int warranty_item_selector = R.id.warranty_item_selector;
        public static final int warranty_item_title = R.id.warranty_item_title;
    }

    public static final class Layout2 {
        public static final int item_preview_variation = R.layout.item_preview_variation;
        public static final int item_variation_select = R.layout.item_variation_select;
        public static final int item_warranty_item = R.layout.item_warranty_item;
    }

    /**
     * The two photo-add strings; each field is an int id, turned into text through a Context or
     * Resources.
     */
    public static final class StringRes2 {
        public static final int product_listing_photo_add = R.string.product_listing_photo_add;
        public static final int product_listing_photo_add_more = R.string.product_listing_photo_add_more;
    }
}
