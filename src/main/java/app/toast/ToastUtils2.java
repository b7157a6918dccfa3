/*
 * Shows toasts with custom centered layouts, either plain text (qui_toast) or icon plus text
 * (toast_base). The post* entry points drop a null context or empty text, and when called off the
 * main thread they repost the display onto mainHandler. The short, long, res, success and fail
 * wrappers only pick a duration, icon or resource and forward. showQuiToast, showIconToast and
 * createIconToast do no thread or null checks themselves.
 */
package app.toast;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.shop.sellercenter.R;

public class ToastUtils2 {
    /**
     * Bound to the main looper so that work posted from background threads runs on the main
     * thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, int duration, CharSequence text) {
        showQuiToast(context, duration, text);
    }

    public static void showToast(Context context, CharSequence text) {
        showQuiToast(context, android.widget.Toast.LENGTH_SHORT, text);
    }

    /**
     * Does not post; it shows immediately on the calling thread and is what the background path of
     * postIconToastWithDuration runs on the main thread.
     */
    public static void postIconToast(Context context, final int icon, final CharSequence text, final int duration) {
        showIconToast(context, icon, text, duration);
    }

    /**
     * Builds but does not show the icon toast; the duration stays at the Toast default until
     * showIconToast sets it.
     */
    @NonNull
    public static Toast createIconToast(@NonNull Context context, @DrawableRes int icon, CharSequence text) {
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.toast_base, null);
        ImageView imageView = view.findViewById(R.id.iv_icon);
        TextView textView = view.findViewById(R.id.tv_content);

        toast.setView(view);
        imageView.setImageResource(icon);
        textView.setText(text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    /**
     * A thread with no Looper gets null from myLooper, so it counts as not main.
     */
    public static boolean isMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return true;
        }
        return false;
    }

    /**
     * Builds a fresh Toast on the current thread each time, so callers off the main thread should
     * go through postTextToast or postResToast.
     */
    public static void showQuiToast(Context context, int duration, CharSequence text) {
        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.qui_toast, null);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(view);
        TextView tv_info = (TextView) view.findViewById(R.id.txt_toast);
        tv_info.setText(text);
        // Exceptions from show are swallowed, so a failure just means no toast appears.
        try {
            toast.show();
        } catch (Exception e) {
            // failures while showing the toast are ignored
            e.getMessage();
        }
    }

    /**
     * Resolves the string on the calling thread before any hop, so only finished text is posted;
     * with format args, e.g. a "%1$d items" string and 3, the text is "3 items", and with none the
     * raw string is used.
     */
    public static void postResToast(final Context context, final int duration, final int resId, final Object... formatArgs) {
        if (context == null) {
            return;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }

        final String text;
        if (formatArgs != null && formatArgs.length > 0) {
            text = resources.getString(resId, formatArgs);
        } else {
            text = resources.getString(resId);
        }

        if (isMainThread()) {
            showQuiToast(context, duration, text);
        } else {
            // Runs through showToast, which reaches the same showQuiToast as the main-thread path.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, duration, text);
                }
            });
        }
    }

    public static void postTextToast(final Context context, final int duration, final CharSequence text) {
        if (context == null) {
            return;
        }
        // Empty text is dropped silently rather than showing a blank toast.
        if (text == null || text.length() == 0) {
            return;
        }
        if (isMainThread()) {
            showQuiToast(context, duration, text);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, duration, text);
                }
            });
        }
    }

    public static void postIconToastWithDuration(final Context context, @DrawableRes final int icon, final CharSequence text, final int duration) {
        if (context == null) {
            return;
        }
        if (text == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (isMainThread()) {
            showIconToast(context, icon, text, duration);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // postIconToast shows directly, which works here because this runnable runs on
                    // the main looper.
                    postIconToast(context, icon, text, duration);
                }
            });
        }
    }

    public static void showFailToast(Context context, CharSequence text, int duration) {
        postIconToastWithDuration(context, R.drawable.ic_toast_failed, text, duration);
    }

    public static void showLongFailToast(Context context, CharSequence text) {
        showFailToast(context, text, Toast.LENGTH_LONG);
    }

    public static void showShortFailToast(Context context, CharSequence text) {
        showFailToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, CharSequence text) {
        postTextToast(context, Toast.LENGTH_LONG, text);
    }

    /**
     * Forwards to the CharSequence overload; every *Text variant here works the same way.
     */
    public static void showLongToastText(Context context, String text) {
        showLongToast(context, text);
    }

    public static void showShortToast(Context context, CharSequence text) {
        postTextToast(context, Toast.LENGTH_SHORT, text);
    }

    public static void showShortToastText(Context context, String text) {
        showShortToast(context, text);
    }

    public static void showIconToast(@NonNull Context context, @DrawableRes int icon, CharSequence text, int duration) {
        Toast toast = createIconToast(context, icon, text);
        toast.setDuration(duration);

        try {
            toast.show();
        } catch (Exception e) {
            // failures while showing the toast are ignored
            e.getMessage();
        }
    }

    public static void showLongResToast(final Context context, final int resId, final Object... formatArgs) {
        postResToast(context, Toast.LENGTH_LONG, resId, formatArgs);
    }

    /**
     * Same behaviour as showLongToast: both go through postTextToast with LENGTH_LONG.
     */
    public static void showLongPostToast(final Context context, final CharSequence text) {
        postTextToast(context, Toast.LENGTH_LONG, text);
    }

    public static void showLongPostToastText(final Context context, final String text) {
        showLongPostToast(context, text);
    }

    public static void showNoNetworkToast(Context context) {
        // Passes no format args, so postResToast uses the plain getString form.
        showShortResToast(context, R.string.no_network_view_hint);
    }

    public static void showShortResToast(final Context context, final int resId, final Object... formatArgs) {
        postResToast(context, Toast.LENGTH_SHORT, resId, formatArgs);
    }

    public static void showShortPostToast(final Context context, final CharSequence text) {
        postTextToast(context, Toast.LENGTH_SHORT, text);
    }

    public static void showShortPostToastText(final Context context, final String text) {
        showShortPostToast(context, text);
    }

    /**
     * Success and fail toasts differ only in the drawable; both go through
     * postIconToastWithDuration and its null, empty and thread checks.
     */
    public static void showSuccessToast(Context context, CharSequence text, int duration) {
        postIconToastWithDuration(context, R.drawable.ic_toast_success, text, duration);
    }

    public static void showLongSuccessToast(Context context, CharSequence text) {
        showSuccessToast(context, text, Toast.LENGTH_LONG);
    }

    public static void showShortSuccessToast(Context context, CharSequence text) {
        showSuccessToast(context, text, Toast.LENGTH_SHORT);
    }


}
