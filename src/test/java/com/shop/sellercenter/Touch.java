package com.shop.sellercenter;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * A finger's tap on a view on screen, as its window gets it: the tests' one way to touch the middle of a view, and to
 * lay a window out on the tried phone's screen first.
 */
public final class Touch {

    private Touch() {
    }

    /** Lays the view's window out on a 1233x2193 px screen, as the phone the screens were tried on shows it. */
    public static View layOut(View view) {
        View screen = view.getRootView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2193, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1233, 2193);
        return screen;
    }

    /** Taps the middle of the view, then lets the main looper run what the tap posted. */
    public static void tap(View view) {
        press(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The same tap, leaving what it posts queued, for a test that runs the queue its own way. */
    public static void press(View view) {
        Rect box = box(view);
        float x = box.exactCenterX();
        float y = box.exactCenterY();
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Where the view lies in its window, the place a tap aims at. */
    public static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
