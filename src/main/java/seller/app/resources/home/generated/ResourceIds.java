package seller.app.resources.home.generated;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, by kind: each nested class holds the ids of one R class.
 */
public final class ResourceIds {

    public static class Id extends R.id {
    }

    public static class Layout extends R.layout {
    }
}
