/*
 * Turns a stream of MotionEvents into drag and fling callbacks. A down event records the start
 * point and starts a VelocityTracker. Moves report deltas as drags once the finger passes the
 * touch slop, and an up after a drag may report a fling. Coordinates go through getEventX and
 * getEventY so a subclass can choose the pointer, and setOnGestureListener must be called before
 * any drag is reported.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.taobao.android.pissarro.photoview.gestures.GestureDetector;
import com.taobao.android.pissarro.photoview.gestures.OnGestureListener;

public class SingleTouchGestureDetector implements GestureDetector {

    public OnGestureListener mGestureListener;
    public VelocityTracker mVelocityTracker;
    /**
     * Set to false on down and latched true once the slop is exceeded, until the next down.
     */
    public boolean mIsDragging;

    /**
     * Last reported position; it moves only while dragging, so before the slop is crossed each
     * delta is measured from the down point.
     */
    public float mLastTouchX;
    public float mLastTouchY;
    public final float mTouchSlop;
    public final float mMinimumVelocity;

    public SingleTouchGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration
                .get(context);
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public float getEventX(MotionEvent event) {
        return event.getX();
    }

    public float getEventY(MotionEvent event) {
        return event.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Switches on the unmasked action, so secondary-pointer down and up events fall to the
        // default case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mVelocityTracker = VelocityTracker.obtain();
                if (null != mVelocityTracker) {
                    mVelocityTracker.addMovement(event);
                }

                mLastTouchX = getEventX(event);
                mLastTouchY = getEventY(event);
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = getEventX(event);
                final float y = getEventY(event);
                final float dx = x - mLastTouchX;
                final float dy = y - mLastTouchY;
                // With a slop of 8 px, a move of (3, 4) from the down point has length 5 and is
                // ignored. A later move to (6, 8) has length 10, starts dragging and reports
                // onDrag(6, 8).
                if (!mIsDragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    mIsDragging = Math.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;
                }
                if (mIsDragging) {
                    mGestureListener.onDrag(dx, dy);
                    mLastTouchX = x;
                    mLastTouchY = y;
                    if (null != mVelocityTracker) {
                        mVelocityTracker.addMovement(event);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Recycle Velocity Tracker
                if (null != mVelocityTracker) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    if (null != mVelocityTracker) {
                        mLastTouchX = getEventX(event);
                        mLastTouchY = getEventY(event);

                        // Compute velocity in pixels per second
                        mVelocityTracker.addMovement(event);
                        mVelocityTracker.computeCurrentVelocity(1000);

                        final float vX = mVelocityTracker.getXVelocity(), vY = mVelocityTracker
                                .getYVelocity();

                        // If the velocity is greater than minVelocity, perform
                        // a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
                            mGestureListener.onFling(mLastTouchX, mLastTouchY,
                                    -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (null != mVelocityTracker) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            default:
                break;
        }

        // Returns true for every event, including actions it ignores.
        return true;
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        this.mGestureListener = listener;
    }

    @Override
    public boolean isScaling() {
        return false;
    }
}
