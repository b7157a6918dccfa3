/*
 * Wraps the input method service. The show and toggle helpers first move focus to the view, and
 * hiding uses the view's window token.
 */
package com.global.seller.center.globalui.xpopup.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtils {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showSoftInput(Context context, View view) {
        // The keyboard attaches to the focused view, so focus moves here before the keyboard is
        // asked to show.
        view.requestFocus();
        imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showSoftInput(View view) {
        showSoftInput(view.getContext(), view);
    }

    /**
     * Does the same as the two-argument showSoftInput.
     */
    public static void showKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    public static void hideSoftInput(View view) {
        imm(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard and takes the focus away from the view.
     */
    public static void d(View view) {
        hideSoftInput(view);
        view.clearFocus();
    }

    public static void toggleSoftInput(Context context, View view) {
        view.requestFocus();
        // Shows the keyboard if it is hidden and hides it if it is shown.
        imm(context).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
}
