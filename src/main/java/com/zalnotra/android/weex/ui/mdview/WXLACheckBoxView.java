/*
 * Checkbox view for Weex that keeps the gesture listener the framework registers. It passes each
 * touch event to that listener after the checkbox's own handling. Both constructors center content
 * vertically.
 */
package com.zalnotra.android.weex.ui.mdview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import com.zalnotra.core.view.FontCheckedBox;
import com.taobao.weex.ui.view.gesture.WXGesture;
import com.taobao.weex.ui.view.gesture.WXGestureObservable;

/**
 * 체크 상자
 */
public class WXLACheckBoxView extends FontCheckedBox implements WXGestureObservable {

    private WXGesture wxGesture;

    public WXLACheckBoxView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public WXGesture getGestureListener() {
        return wxGesture;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The checkbox handles the touch first, so toggling still works. The gesture result is
        // ORed in, so the event counts as consumed if either side took it.
        boolean result = super.onTouchEvent(event);

        if (wxGesture != null) {
            result |= wxGesture.onTouch(this, event);
        }

        return result;
    }

    @Override
    public void registerGestureListener(WXGesture wxGesture) {

        this.wxGesture = wxGesture;
    }

    public WXLACheckBoxView(Context context, AttributeSet attrs) {
        // Passes a default style attribute of 0 directly instead of delegating to the one-argument
        // constructor.
        super(context, attrs, 0);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
