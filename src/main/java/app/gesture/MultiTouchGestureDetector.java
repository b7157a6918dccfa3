/*
 * Extends the single-touch detector to follow one active pointer among several fingers.
 * onTouchEvent updates the active pointer id, resolves its index, then delegates to the parent,
 * whose coordinate reads go through the overridden getEventX and getEventY and so use that index.
 */
package app.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

import gestureutil.MotionEventUtils;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class MultiTouchGestureDetector extends SingleTouchGestureDetector {

    public int mActivePointerId = -1;
    public int mActivePointerIndex = 0;

    public MultiTouchGestureDetector(Context context) {
        super(context);
    }

    @Override
    public float getEventX(MotionEvent event) {
        // If reading by index throws, for instance for an index not present in the event, the
        // primary pointer's coordinate is used instead.
        try {
            return event.getX(mActivePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    @Override
    public float getEventY(MotionEvent event) {
        try {
            return event.getY(mActivePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mActivePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = MotionEventUtils.getPointerIndex(ev.getAction());
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                    mLastTouchX = ev.getX(newPointerIndex);
                    mLastTouchY = ev.getY(newPointerIndex);
                }
                break;
        }

        // Recomputed after the id changes, so the parent's coordinate reads for this event use the
        // right pointer; with no active pointer, id 0 is looked up.
        mActivePointerIndex = ev
                .findPointerIndex(mActivePointerId != -1 ? mActivePointerId
                        : 0);
        return super.onTouchEvent(ev);
    }
}
