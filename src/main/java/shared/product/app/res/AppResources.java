package shared.product.app.res;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResources {

    public static final class StringRes2 {
        public static final int no_carmera_forbid_op = R.string.no_carmera_forbid_op;
        public static final int no_sdcard_forbid_op = R.string.no_sdcard_forbid_op;
    }
}
