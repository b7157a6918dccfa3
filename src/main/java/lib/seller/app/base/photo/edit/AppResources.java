package lib.seller.app.base.photo.edit;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, by kind: each nested class holds the ids of one R class.
 */
public final class AppResources {

    public static class drawable extends R.drawable {
    }

    public static class id extends R.id {
    }

    public static class layout extends R.layout {
    }

    public static class string extends R.string {
    }

    public static class style extends R.style {
    }
}
