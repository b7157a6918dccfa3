package base.seller.lib.core.home;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, by kind: each nested class holds the ids of one R class.
 */
public final class ResourceIds {

    public static class DrawableRes extends R.drawable {
    }

    public static class IdRes2 extends R.id {
    }

    public static class LayoutRes2 extends R.layout {
    }
}
