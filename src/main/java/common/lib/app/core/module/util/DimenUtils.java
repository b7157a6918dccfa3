package common.lib.app.core.module.util;

import android.util.TypedValue;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;

/**
 * Text sizes given in sp, as pixels for the screen.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static float toSp(float spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, DisplayUtils.getDisplayMetrics());
    }
}
