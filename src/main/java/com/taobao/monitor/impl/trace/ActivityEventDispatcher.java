/*
 * Forwards key and touch events from an activity, with their timestamp, to registered
 * OnEventListener instances through the inherited callListeners.
 */
package com.taobao.monitor.impl.trace;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class ActivityEventDispatcher extends AbsDispatcher<ActivityEventDispatcher.OnEventListener> {

    public void dispatchKey(final Activity activity, final KeyEvent e, final long timeStamp) {
        // The final parameters are captured by the anonymous ListenerCaller, whose callListener
        // runs once for each listener that callListeners hands it.
        callListeners(new ListenerCaller<OnEventListener>() {
            @Override
            public void callListener(OnEventListener listener) {
                listener.onKey(activity, e, timeStamp);
            }
        });
    }

    public void dispatchTouch(final Activity activity, final MotionEvent e, final long timeStamp) {
        callListeners(new ListenerCaller<OnEventListener>() {
            @Override
            public void callListener(OnEventListener listener) {
                listener.onTouch(activity, e, timeStamp);
            }
        });
    }

    public interface OnEventListener {
        void onKey(Activity activity, KeyEvent e, long timeStamp);

        void onTouch(Activity activity, MotionEvent e, long timeStamp);
    }
}
