package com.zalnotra.android.widgets.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the app. A duration above Toast.LENGTH_LONG's value is taken as milliseconds: short up to 2 s, else
 * long.
 */
public class LazToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, toToastDuration(duration));
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, toToastDuration(duration));
    }

    static int toToastDuration(int duration) {
        if (duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG) {
            return duration;
        }
        return duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }
}
