/*
 * A SwitchCompat that Weex can attach a gesture listener to: registerGestureListener stores one
 * WXGesture, getGestureListener returns it, and onTouchEvent hands each touch to the switch first
 * and then to that listener.
 */
package com.global.seller.center.foundation.plugin.widget;

import android.content.Context;
import android.view.MotionEvent;

import androidx.appcompat.widget.SwitchCompat;

import com.taobao.weex.ui.view.gesture.WXGesture;
import com.taobao.weex.ui.view.gesture.WXGestureObservable;

public class CustomQapSwitchView extends SwitchCompat implements WXGestureObservable {

    private WXGesture wxGesture;

    public CustomQapSwitchView(Context context) {
        super(context);
    }

    @Override
    public WXGesture getGestureListener() {
        return wxGesture;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (wxGesture != null) {
            // OR-ing keeps the event consumed if either the switch or the listener handled it;
            // with no listener the switch's own result is returned.
            result |= wxGesture.onTouch(this, event);
        }
        return result;
    }

    @Override
    public void registerGestureListener(WXGesture wxGesture) {
        this.wxGesture = wxGesture;
    }
}
