package shared.seller.center.base.middleware.permission;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, by kind: each nested class holds the ids of one R class.
 */
public final class PermissionResourceIds {

    public static class id extends R.id {
    }

    public static class layout extends R.layout {
    }
}
