/*
 * Converts density-independent pixels to whole screen pixels for the listing layouts.
 */
package platform.shared.base.kit.common.layout.metrics;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;

public class DensityUtils {
    public static int dp(float dp) {
        return DisplayUtils.dpToPx(dp);
    }
}
