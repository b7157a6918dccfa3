/*
 * While interception is on, onInterceptTouchEvent takes the touch from the children and
 * onTouchEvent consumes it, calling the listener on each ACTION_UP. While it is off, both methods
 * defer to RelativeLayout.
 */
package com.zalnotra.msg.ui.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A layout that, while interception is on, takes every touch from its children and reports a tap to its
 * listener instead.
 */
public class ClickInterceptableRelativeLayout extends RelativeLayout {

    private boolean interceptEnabled;
    private OnClickInterceptListener interceptListener;

    public ClickInterceptableRelativeLayout(Context context) {
        super(context);
    }

    public ClickInterceptableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickInterceptableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnInterceptListener(OnClickInterceptListener listener) {
        this.interceptListener = listener;
    }

    public boolean isInterceptEnabled() {
        return interceptEnabled;
    }

    public void setInterceptEnabled(boolean interceptEnabled) {
        this.interceptEnabled = interceptEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true keeps the children from receiving the rest of the gesture.
        return interceptEnabled || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (interceptEnabled) {
            // Any ACTION_UP counts, with no check of how far the finger moved; the listener may be
            // null.
            if (event.getAction() == MotionEvent.ACTION_UP && interceptListener != null) {
                interceptListener.onIntercepted();
            }
            // Consuming ACTION_DOWN as well is what lets the later ACTION_UP arrive here.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnClickInterceptListener {
        void onIntercepted();
    }
}
