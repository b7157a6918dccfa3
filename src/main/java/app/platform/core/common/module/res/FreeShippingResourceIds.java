package app.platform.core.common.module.res;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, by kind: each nested class holds the ids of one R class.
 */
public final class FreeShippingResourceIds {

    public static class FreeShippingActionRes extends R.string {
    }

    public static class FreeShippingIdRes extends R.id {
    }

    public static class FreeShippingLayoutRes extends R.layout {
    }

    public static class FreeShippingStringRes extends R.string {
    }

    public static class id extends R.id {
    }

    public static class layout extends R.layout {
    }

    public static class string extends R.string {
    }
}
