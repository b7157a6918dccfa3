/*
 * Hides or shows the soft keyboard through the system InputMethodManager. hideKeyboard finds the
 * focused view of an activity and passes its window token to hideSoftInput, while
 * showSoftInputDelayed focuses an EditText and opens the keyboard after a delay.
 */
package com.global.seller.center.foundation.login.newuser.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import app.context.AppContext2;

/**
 * Util to control the system keyboard
 */
public class KeyboardUtils2 {
    /**
     * Hide the focus EditText and the soft keyboard
     *
     * @param activity the activity which is focusing on an EditText
     */
    public static void hideKeyboard(@NonNull Activity activity) {
        final View focusedView = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (null == focusedView) {
            return;
        }

        hideSoftInput(activity, focusedView.getWindowToken());
    }

    public static void hideSoftInput(@NonNull Context context, IBinder windowToken) {
        final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == inputMethodManager) {
            return;
        }

        // Flags 0 hides the keyboard whether it was opened explicitly or implicitly.
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
    }

    public static void showSoftInputDelayed(@NonNull final Context context, final EditText targetEditText) {
        if (null == targetEditText) {
            return;
        }

        // The focus request and the keyboard show run together 500 ms after this call; the lambda
        // holds both the context and targetEditText until then.
        AppContext2.postDelayed(() -> {
            // Focus is requested first because showSoftInput acts on the view that has input
            // focus.
            targetEditText.requestFocus();

            final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null == inputMethodManager) {
                return;
            }
            inputMethodManager.showSoftInput(targetEditText, 0);
        }, 500);
    }

}
