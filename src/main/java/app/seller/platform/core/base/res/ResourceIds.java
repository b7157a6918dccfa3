package app.seller.platform.core.base.res;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, by kind: each nested class holds the ids of one R class.
 */
public final class ResourceIds {

    public static class ViewIds extends R.id {
    }
}
