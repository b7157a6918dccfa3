/*
 * Shows short or long toasts through one shared Toast held in currentToast, so a new message
 * replaces the text of the one on screen instead of stacking another. Each show method ignores a
 * null context and empty text. On first use it creates the toast from the application context; it
 * then sets text and duration and shows it. cancelToast hides the toast and clears the field, so
 * the next call builds a fresh one. The resource-id variants also catch and log lookup errors.
 */
package app.util3;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * A Toast util class.
 */
public class ToastUtils2 {
    /**
     * Shared by all four show methods and cleared only by cancelToast.
     */
    public static Toast currentToast = null;

    /**
     * cancel toast
     */
    public static void cancelToast() {
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
    }

    /**
     * show toast with duration LENGTH_LONG
     */
    public static void showLongToast(Context context, @StringRes int resId) {
        if (context == null || context.getResources() == null) {
            return;
        }
        try {
            String text = context.getResources().getString(resId);
            if (TextUtils.isEmpty(text)) {
                return;
            }

            if (currentToast == null) {
                // Built from the application context so the shared toast does not hold the calling
                // activity; the LENGTH_SHORT given here is overwritten by setDuration below.
                currentToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            } else {
                currentToast.setText(text);
            }
            // Duration is set on every call because the reused toast may still carry the previous
            // call's duration, for example a short call after a long one.
            currentToast.setDuration(Toast.LENGTH_LONG);
            currentToast.show();
        } catch (Exception e) {
            RVLogger.w("GarberoToastUtils", e.getMessage());
        }

    }

    /**
     * show toast with duration LENGTH_LONG
     */
    public static void showLongToast(Context context, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (context == null) {
            return;
        }
        // Unlike the resource-id variants, this path has no try block, so exceptions from the
        // toast reach the caller.
        if (currentToast == null) {
            currentToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            currentToast.setText(text);
        }
        currentToast.setDuration(Toast.LENGTH_LONG);
        currentToast.show();
    }

    /**
     * show toast with duration LENGTH_SHORT
     */
    public static void showShortToast(Context context, @StringRes int resId) {
        if (context == null || context.getResources() == null) {
            return;
        }
        try {
            String text = context.getResources().getString(resId);
            if (TextUtils.isEmpty(text)) {
                return;
            }
            if (currentToast == null) {
                currentToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            } else {
                currentToast.setText(text);
            }
            currentToast.setDuration(Toast.LENGTH_SHORT);
            currentToast.show();
        } catch (Exception e) {
            RVLogger.w("GarberoToastUtils", e.getMessage());
        }
    }

    /**
     * show toast with duration LENGTH_SHORT
     */
    public static void showShortToast(Context context, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (context == null) {
            return;
        }
        // Same reuse rule as the other show methods: the text replaces whatever the shared toast
        // last showed.
        if (currentToast == null) {
            currentToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            currentToast.setText(text);
        }
        currentToast.setDuration(Toast.LENGTH_SHORT);
        currentToast.show();
    }
}
