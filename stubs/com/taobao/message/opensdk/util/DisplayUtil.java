// Stand-in for the messaging SDK (outside code that no registry serves): DisplayUtil, with only what the app calls.
// Sizes follow the display's metrics.
package com.taobao.message.opensdk.util;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtil {
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
