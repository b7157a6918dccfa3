package com.global.seller.center.middleware.ui.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

public class AutoHideSoftInputActivity extends AbsBaseActivity {

    private int mTouchSlop;// 最小移动距离
    private float mInitX;
    private float mInitY;
    private boolean mTempSoftInputHided = false;

    private boolean checkTouchSlop(float dx, float dy) {
        // Squared lengths are compared to avoid a square root, e.g. a slop of 8 triggers once the
        // pointer is more than 8 px from the down point.
        return (dx * dx + dy * dy) > (mTouchSlop * mTouchSlop);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is dispatched first, so the focus read next already reflects any focus change
        // caused by this touch.
        boolean ret = super.dispatchTouchEvent(ev);
        View view = getCurrentFocus();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on each down so that at most one hide check runs per gesture, either on
                // the first move beyond the slop or on up.
                mTempSoftInputHided = false;
                mInitX = ev.getX();
                mInitY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!mTempSoftInputHided) {
                    mTempSoftInputHided = true;
                    if (isShouldHideSoftInput(view, ev)) {
                        hideSoftInput(view);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mTempSoftInputHided) {
                    if (checkTouchSlop((ev.getX() - mInitX), (ev.getY() - mInitY))) {
                        // 判定触发滑动操作了，隐藏输入法
                        mTempSoftInputHided = true;
                        if (isShouldHideSoftInput(view, ev)) {
                            hideSoftInput(view);
                        }
                    }
                }
            default:
                break;
        }
        return ret;
    }

    /**
     * Hides the input method if it is active for the given view.
     *
     * @param token view whose window token is used to hide the input method
     */
    public void hideSoftInput(View token) {
        InputMethodManager imm = ContextCompat.getSystemService(this, InputMethodManager.class);
        if (imm != null && imm.isActive(token)) {
            imm.hideSoftInputFromWindow(token.getWindowToken(), 0);
        }
    }

    /**
     * Determine whether the touch event lies outside the view
     */
    public boolean isOutView(View v, MotionEvent event) {
        int[] coordinates = new int[2];
        v.getLocationOnScreen(coordinates);
        final int left = coordinates[0];
        final int top = coordinates[1];
        final int bottom = top + v.getHeight();
        final int right = left + v.getWidth();

        // Raw screen coordinates match getLocationOnScreen. A touch exactly on an edge counts as
        // outside.
        return event.getRawX() <= left || event.getRawX() >= right || event.getRawY() <= top || event.getRawY() >= bottom;
    }

    /**
     * Decide whether to hide the input method: only when the focused view is an
     * EditText with the input method active and the touch lies outside of it.
     *
     * @param v              Focused view
     * @return {@code true} Indicates to hide the input method
     * {@code false} Indicates the input method stays visible
     */
    public boolean isShouldHideSoftInput(View v, MotionEvent event) {
        InputMethodManager imm = ContextCompat.getSystemService(this, InputMethodManager.class);
        if (imm != null && imm.isActive(v) && v instanceof EditText) {
            return isOutView(v, event);
        }
        // No active EditText with the input method open, don't hide it
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mTouchSlop stays 0 until this runs, so any movement counts as a scroll before then.
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop(); // 获取TouchSlop值
    }
}
