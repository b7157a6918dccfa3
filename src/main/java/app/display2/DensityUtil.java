/*
 * Converts density-independent pixel values to physical pixels using the system display metrics;
 * the float methods return the exact result and the int methods truncate it.
 */
package app.display2;

import android.content.res.Resources;
import android.util.TypedValue;

public class DensityUtil {

    /**
     * System resources carry the device's default display metrics, not any per-context
     * configuration.
     */
    public final static Resources resources = Resources.getSystem();

    /**
     * 转换dp为px
     * @param dip dp值
     * @return px值
     */
    public static float dipToPxFloat(float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.getDisplayMetrics());
    }

    public static int dipToPx(float dip) {
        // The cast truncates toward zero: 1.5dp at density 1.5 gives 2.25px, returned as 2.
        return (int) dipToPxFloat(dip);
    }

    /**
     * 转换dp为px
     * @param dip dp值
     * @return px值
     */
    public static float dipToPxFloatAlt(float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.getDisplayMetrics());
    }

    public static int dipToPxAlt(float dip) {
        return (int) dipToPxFloatAlt(dip);
    }
}
