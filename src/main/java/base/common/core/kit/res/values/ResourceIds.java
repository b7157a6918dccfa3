package base.common.core.kit.res.values;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, by kind: each nested class holds the ids of one R class.
 */
public final class ResourceIds {

    public static class ColorIds extends R.color {
    }

    public static class LayoutIds extends R.layout {
    }

    public static class StringIds extends R.string {
    }

    public static class ViewIds extends R.id {
    }
}
