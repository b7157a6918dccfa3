package shared.seller.app.base.home;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, by kind: each nested class holds the ids of one R class.
 */
public final class ResourceIds {

    public static class string extends R.string {
    }

    public static class style extends R.style {
    }
}
