package shared.widget.ui.common.helper;

import android.content.Context;

/**
 * Converts dp to pixels for the live room's widgets.
 */
public class DisplayUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
