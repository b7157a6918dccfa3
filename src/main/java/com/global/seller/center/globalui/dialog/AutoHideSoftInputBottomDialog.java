/*
 * Hides the soft keyboard when the user taps, or starts dragging, outside the focused EditText in
 * a bottom sheet dialog. Every touch is dispatched normally first, and then the gesture is
 * tracked. ACTION_DOWN records the start point and clears a per-gesture flag. The first
 * ACTION_MOVE past the touch slop, or else the ACTION_UP, checks focus exactly once.
 * shouldHideInput needs an active input method on an EditText focus and hands the bounds test to
 * isTouchOutside, which compares raw screen coordinates.
 */
package com.global.seller.center.globalui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * A bottom sheet dialog that hides the soft keyboard when a touch lands outside of the focused
 * {@link android.widget.EditText}
 */
public class AutoHideSoftInputBottomDialog extends BaseBottomSheetDialog {

    /**
     * Scaled touch slop in pixels, read in onCreate; until then it stays zero, so any nonzero
     * movement counts as beyond the slop.
     */
    private int touchSlop;
    private float downX;
    private float downY;
    /**
     * Ensures the keyboard check runs at most once per gesture; each ACTION_DOWN resets it.
     */
    private boolean handled = false;

    /**
     * Compares squared lengths to avoid a square root; with a slop of 8, a move of (6, 6) gives 72
     * > 64 and counts, while (5, 5) gives 50 and does not.
     */
    private boolean isBeyondTouchSlop(float x, float y) {
        return (x * x + y * y) > touchSlop * touchSlop;
    }

    public AutoHideSoftInputBottomDialog(@NonNull Context context) {
        super(context);
    }

    public AutoHideSoftInputBottomDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public AutoHideSoftInputBottomDialog(@NonNull Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void hideSoftInput(View focus) {
        InputMethodManager imm = ContextCompat.getSystemService(getContext(), InputMethodManager.class);
        // Only hides when the input method is serving this exact view, so a keyboard opened by
        // another view is left alone.
        if (imm != null && imm.isActive(focus)) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Screen location and raw event coordinates share one coordinate space whatever the view's
     * parents are; a point exactly on an edge counts as outside.
     */
    public boolean isTouchOutside(View inputView, MotionEvent event) {
        int[] location = new int[2];
        inputView.getLocationOnScreen(location);
        int leftLine = location[0];
        int topLine = location[1];
        int bottomLine = topLine + inputView.getHeight();
        int rightLine = leftLine + inputView.getWidth();
        //不在输入框区域时，隐藏键盘
        return event.getRawX() <= leftLine || event.getRawX() >= rightLine
                || event.getRawY() <= topLine || event.getRawY() >= bottomLine;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The touch reaches the dialog's views first, so a tap on another field can move focus
        // before getCurrentFocus is read; the result is returned unchanged.
        boolean dispatchResult = super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                handled = false;
                // The down point is kept only to measure drag distance; the bounds test uses raw
                // coordinates instead.
                downX = ev.getX();
                downY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!handled) {
                    // Only the first move beyond the slop decides; later moves and the UP skip the
                    // check once handled is set.
                    if (isBeyondTouchSlop(ev.getX() - downX, ev.getY() - downY)) {
                        handled = true;
                        View current = getCurrentFocus();
                        if (shouldHideInput(current, ev)) {
                            hideSoftInput(current);
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A tap that never left the slop is judged at its release point.
                if (!handled) {
                    handled = true;
                    View current = getCurrentFocus();
                    if (shouldHideInput(current, ev)) {
                        hideSoftInput(current);
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
        return dispatchResult;
    }

    public boolean shouldHideInput(View focus, MotionEvent event) {
        InputMethodManager imm = ContextCompat.getSystemService(getContext(), InputMethodManager.class);
        // A null focus fails the instanceof test below, so it yields false.
        boolean shouldHide = imm != null && imm.isActive(focus);
        if (shouldHide && focus instanceof EditText) {
            //不在输入框区域时，隐藏键盘
            return isTouchOutside(focus, event);
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }
}
