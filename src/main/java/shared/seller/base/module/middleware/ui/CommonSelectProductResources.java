package shared.seller.base.module.middleware.ui;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, by kind: each nested class holds the ids of one R class.
 */
public final class CommonSelectProductResources {

    public static class StringRes extends R.string {
    }
}
