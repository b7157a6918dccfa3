package core.seller.common.modules.home;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, by kind: each nested class holds the ids of one R class.
 */
public final class ResourceIds {

    public static class ColorRes extends R.color {
    }

    public static class DrawableRes extends R.drawable {
    }

    public static class IdRes extends R.id {
    }

    public static class LayoutRes extends R.layout {
    }

    public static class StringRes extends R.string {
    }
}
