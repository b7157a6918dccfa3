/*
 * Exposes a subset of the app's R ids, layouts and styleable entries under the holders Id, Layout
 * and Styleable; each field equals the R field of the same name.
 */
package shared.app.module.base;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResources {

    public static final class Id {
        public static final int et_content = R.id.et_content;
        public static final int require_tag = R.id.require_tag;
        public static final int tv_error_msg = R.id.tv_error_msg;
        public static final int tv_title = R.id.tv_title;
        public static final int vw_disable = R.id.vw_disable;
    }

    public static final class Layout {
        public static final int pl_common_item_details_layout = R.layout.pl_common_item_details_layout;
        public static final int pl_common_item_input_layout = R.layout.pl_common_item_input_layout;
    }

    /**
     * PublishSkuProp is the attribute array for obtainStyledAttributes, and the three
     * PublishSkuProp_* fields are indexes into it for the attributes exposed here.
     */
    public static final class Styleable {
        public static final int[] PublishSkuProp = R.styleable.PublishSkuProp;
        public static final int PublishSkuProp_prop_max_length = R.styleable.PublishSkuProp_prop_max_length;
        public static final int PublishSkuProp_prop_required = R.styleable.PublishSkuProp_prop_required;
        public static final int PublishSkuProp_prop_title = R.styleable.PublishSkuProp_prop_title;
    }
}
