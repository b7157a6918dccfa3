// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): converts dp to pixels.
package android.taobao.windvane.util;

import android.content.res.Resources;

public class DPUtil {
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
