/*
 * Turns the banner's touches into two events for one listener, through a GestureDetector fed from
 * onTouchEvent: a single tap reports onClick with this view, and a fast, mainly upward fling
 * reports onClose. close() is separate from the gestures: it plays a 200 ms slide-up fade, then
 * runs the caller's action.
 */
package com.global.seller.center.business.message.floatingwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The banner view of a floating message window: a tap goes to the listener's onClick, an upward
 * fling to its onClose; close() slides the banner up and then runs the end action.
 */
public class MessageFloatingView extends FrameLayout {

    public interface OnEventListener extends View.OnClickListener {
        void onClose();
    }

    private OnEventListener onEventListener;
    private final GestureDetector gestureDetector;

    public MessageFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onEventListener != null) {
                    onEventListener.onClick(MessageFloatingView.this);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Upward means a negative velocityY; e.g. x 300 with y -1200 closes, but x 900
                // with y -200 does not.
                if (velocityY < 0 && Math.abs(velocityY) > Math.abs(velocityX) && onEventListener != null) {
                    onEventListener.onClose();
                }
                return true;
            }
        });
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void close(final Runnable endAction) {
        animate().translationY(-getHeight()).alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The reset lets the same view be shown again fully visible; a null endAction
                // throws here.
                setTranslationY(0);
                setAlpha(1f);
                endAction.run();
            }
        }).start();
    }
}
