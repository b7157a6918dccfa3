package shared.seller.lib.core.onboarding;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, by kind: each nested class holds the ids of one R class.
 */
public final class AppResources {

    public static class id extends R.id {
    }

    public static class layout extends R.layout {
    }
}
