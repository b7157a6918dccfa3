/*
 * Copies a few drawable, view id, layout and string ids from R into nested classes by kind, each
 * field holding the value of the R field it names.
 */
package app.resources.generated.bundle;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResources {

    public static final class Drawable {
        public static final int add_product_image_bg = R.drawable.add_product_image_bg;
    }

    public static final class Id {
        public static final int photo_item_cover = R.id.photo_item_cover;
        public static final int photo_item_img = R.id.photo_item_img;
        public static final int photo_item_remove = R.id.photo_item_remove;
        /**
         * Same value as tv_category in app.resources.generated.ids.AppResources, since both read
         * R.id.tv_category.
         */
        public static final int tv_category = R.id.tv_category;
        public static final int variant_photo_all_list_item_list = R.id.variant_photo_all_list_item_list;
        public static final int variant_photo_all_list_item_title = R.id.variant_photo_all_list_item_title;
    }

    public static final class Layout2 {
        /**
         * The nested class names Layout2 and StringRes2 match those of the ids package's
         * AppResources, so the two are told apart only by package.
         */
        public static final int item_category = R.layout.item_category;
        public static final int item_pl_photo_item = R.layout.item_pl_photo_item;
        public static final int item_variant_all_photo_item = R.layout.item_variant_all_photo_item;
    }

    public static final class StringRes2 {
        public static final int product_listing_photo_cover_photo = R.string.product_listing_photo_cover_photo;
    }
}
