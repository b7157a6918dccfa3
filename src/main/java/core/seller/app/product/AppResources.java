package core.seller.app.product;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResources {

    public static final class Id {
        public static final int additional_layout = R.id.additional_layout;
        public static final int required_layout = R.id.required_layout;
        public static final int specification_additional_items = R.id.specification_additional_items;
        public static final int specification_required_items = R.id.specification_required_items;
        public static final int specification_sub_num_additional = R.id.specification_sub_num_additional;
        public static final int specification_sub_num_required = R.id.specification_sub_num_required;
        public static final int title_bar = R.id.title_bar;
        public static final int tv_content = R.id.tv_content;
    }

    public static final class Layout {
        public static final int activity_specification = R.layout.activity_specification;
    }

    public static final class StringRes {
        public static final int product_listing_done = R.string.product_listing_done;
        public static final int product_listing_photo_num = R.string.product_listing_photo_num;
    }
}
