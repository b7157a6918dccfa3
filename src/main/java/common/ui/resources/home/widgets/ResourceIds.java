package common.ui.resources.home.widgets;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, by kind: each nested class holds the ids of one R class.
 */
public final class ResourceIds {

    public static class drawable extends R.drawable {
    }
}
