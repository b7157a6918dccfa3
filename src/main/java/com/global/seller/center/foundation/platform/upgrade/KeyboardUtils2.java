/*
 * Static helpers for showing and hiding the soft keyboard. Showing is posted 500 ms later so the
 * EditText can take focus first. Hiding uses the window token of the activity's focused view and
 * does nothing when no view has focus. A null input method service is skipped in both paths.
 */
package com.global.seller.center.foundation.platform.upgrade;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import app.context.AppContext2;

public class KeyboardUtils2 {
    public KeyboardUtils2() {
    }

    public static void showKeyboard(@NonNull final Context context, final EditText editText) {
        if (editText == null) {
            return;
        }

        AppContext2.postDelayed(new Runnable() {
            public void run() {
                editText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(editText, 0);
                }

            }
        }, 500L);
    }


    public static void hideKeyboard(@NonNull Activity activity) {
        View currentFocusedView = activity.getCurrentFocus();
        if (null != currentFocusedView) {
            hideSoftInput(activity, currentFocusedView.getWindowToken());
        }
    }

    public static void hideSoftInput(@NonNull Context context, IBinder token) {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            im.hideSoftInputFromWindow(token, 0);
        }
    }
}
