/*
 * Hides or shows the soft keyboard through InputMethodManager, either for an activity's focused
 * view, for a window token, or for an EditText after a short delay.
 */
package profile.ui;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import app.context.AppContext2;

public class KeyboardUtils2 {
    public static void hideKeyboard(@NonNull Activity activity) {
        // With no focused view there is no window token, so nothing is hidden.
        View view = activity.getCurrentFocus();
        if (view != null) {
            hideKeyboardForToken(activity, view.getWindowToken());
        }
    }

    public static void hideKeyboardForToken(@NonNull Context context, IBinder token) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    public static void showKeyboard(@NonNull Context context, EditText editText) {
        if (editText == null) {
            return;
        }

        // A null editText returns early; otherwise focus and showSoftInput run 200 ms later
        // through AppContext2.postDelayed rather than immediately.
        AppContext2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 请求EditText获取焦点
                editText.requestFocus();
                // 获取InputMethodManager
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // 显示键盘
                    imm.showSoftInput(editText, 0);
                }
            }
        }, 200);
    }
}
