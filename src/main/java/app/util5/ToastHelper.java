/*
 * Shows short toasts through one shared static Toast. The first showToast creates it with the
 * application context, and later calls only replace its text and show it again. cancelToast
 * cancels it and clears the field so the next call creates a new one.
 */
package app.util5;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastHelper {

    public static Toast toast;
    public static void showToast(final Context context, final CharSequence message) {
        // Empty messages and a null context are ignored without any output.
        if (!TextUtils.isEmpty(message) && null != context) {
            if (toast == null) {// 复用同一个Toast
                toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
            } else {
                toast.setText(message);
            }
            toast.show();
        }
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
