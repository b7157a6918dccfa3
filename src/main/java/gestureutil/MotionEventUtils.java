package gestureutil;

import android.view.MotionEvent;

/**
 * Reads parts of a MotionEvent's action.
 */
public final class MotionEventUtils {

    /** The pointer index packed into a pointer-down or pointer-up action. */
    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
