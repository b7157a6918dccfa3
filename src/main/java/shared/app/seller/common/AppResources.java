/*
 * Mirrors a few of the app's R ids, one layout and three string ids under holder classes; each
 * field equals the R field of the same name.
 */
package shared.app.seller.common;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResources {

    public static final class Id {
        public static final int llyt_content = R.id.llyt_content;
        public static final int mask = R.id.mask;
        public static final int tv_camera = R.id.tv_camera;
        public static final int tv_photo = R.id.tv_photo;
    }

    public static final class Layout2 {
        public static final int activity_add_product_entry = R.layout.activity_add_product_entry;
    }

    /**
     * These are string resource ids, to be resolved through a Context's getString.
     */
    public static final class StringRes2 {
        public static final int lazada_addproduct_permission_denied = R.string.lazada_addproduct_permission_denied;
        public static final int no_carmera_forbid_op = R.string.no_carmera_forbid_op;
        public static final int no_sdcard_forbid_op = R.string.no_sdcard_forbid_op;
    }
}
