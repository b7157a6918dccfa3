package lib.seller.core.common.foundation.login;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, by kind: each nested class holds the ids of one R class.
 */
public final class ResourceIds {

    public static class Colors extends R.color {
    }

    public static class Ids extends R.id {
    }

    public static class LayoutRes2 extends R.layout {
    }

    public static class Strings extends R.string {
    }
}
