package module.message.ui.kit.util;

import com.shop.sellercenter.R;

/**
 * The placeholder the message screens show while a picture loads.
 */
public class ImageResHelper {

    /** The placeholder for a picture of the given kind (1: a user's avatar). */
    public static int getPlaceholderResId(int type) {
        return R.drawable.shape_default_placeholder;
    }
}
