/*
 * Switch view for Weex that keeps the gesture listener the framework registers. It passes each
 * touch event to that listener after the switch's own handling. Both constructors hide the on/off
 * text and center content vertically.
 */
package com.zalnotra.android.weex.ui.mdview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import com.zalnotra.core.view.FontSwitchCompat;
import com.taobao.weex.ui.view.gesture.WXGesture;
import com.taobao.weex.ui.view.gesture.WXGestureObservable;

/**
 * switch 控件
 */
public class WXLASwitchView extends FontSwitchCompat implements WXGestureObservable {

    private WXGesture wxGesture;

    public WXLASwitchView(Context context) {
        super(context);
        setShowText(false);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public WXGesture getGestureListener() {
        return wxGesture;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The switch handles the touch first, so toggling still works. The gesture result is ORed
        // in, so the event counts as consumed if either side took it.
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

    public WXLASwitchView(Context context, AttributeSet attrs) {
        // Unlike the other Weex views, this delegates with two arguments, so the parent picks its
        // own default style.
        super(context, attrs);
        setShowText(false);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
