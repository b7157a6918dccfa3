/*
 * Adds pinch scaling to the base class's multi-touch dragging. Each touch event goes to the
 * ScaleGestureDetector first and then to the base class, whose result is returned. Each scale step
 * is passed to the inherited mGestureListener with its factor and focus point.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Multi-touch dragging plus pinch scaling through the platform's ScaleGestureDetector.
 */
public class ScalableGestureDetector extends MultiTouchGestureDetector {

    public final ScaleGestureDetector mDetector;

    public ScalableGestureDetector(Context context) {
        super(context);
        mDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // A non-finite factor is not forwarded. Returning false makes the platform
                // detector keep accumulating the span until a later step is handled.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                mGestureListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true is needed for the platform detector to go on delivering onScale
                // calls for this gesture.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        });
    }

    @Override
    public boolean isScaling() {
        // True only between the platform detector's scale begin and end.
        return mDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
