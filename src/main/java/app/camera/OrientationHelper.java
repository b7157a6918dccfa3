/*
 * Tracks the display rotation and reports it in degrees. An orientation sensor listener re-reads
 * the tracked Display's rotation on each reading and calls onOrientation only when that rotation
 * changes. startTracking sets the display, enables the listener and reports the current rotation
 * at once. stop disables the listener and clears the display, so later readings are ignored.
 */
package app.camera;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

public abstract class OrientationHelper {

    // 方向监听器，onOrientationChanged() 方法返回方向的角度
    public final OrientationEventListener listener;
    /**
     * Maps the Surface rotation constants to degrees; a key with no entry reads as 0.
     */
    public static final SparseIntArray ROTATION_DEGREES = new SparseIntArray();
    public int orientation = 0;
    public Display display;

    static {
        ROTATION_DEGREES.put(Surface.ROTATION_0, 0);
        ROTATION_DEGREES.put(Surface.ROTATION_90, 90);
        ROTATION_DEGREES.put(Surface.ROTATION_180, 180);
        ROTATION_DEGREES.put(Surface.ROTATION_270, 270);
    }

    public OrientationHelper(Context context) {
        listener = new OrientationEventListener(context) {
            // Starts at -1 so the first valid reading always dispatches, even when startTracking
            // has already reported the same rotation.
            public int lastRotation = -1;

            @Override
            public void onOrientationChanged(int orientation) {
                Display current = display;
                if (orientation != ORIENTATION_UNKNOWN && current != null) {
                    int rotation = current.getRotation();
                    if (lastRotation != rotation) {
                        lastRotation = rotation;
                        dispatchOrientation(ROTATION_DEGREES.get(rotation));
                    }
                }
            }
        };
    }

    public void stop(){
        listener.disable();
        display = null;
    }

    public void dispatchOrientation(int orientation) {
        this.orientation = orientation;
        onOrientation(orientation);
    }

    public void startTracking(Display display) {
        this.display = display;
        listener.enable();
        // 根据当前方向触发事件
        int degree = ROTATION_DEGREES.get(display.getRotation());
        dispatchOrientation(degree);
    }

    public int getOrientation() {
        return orientation;
    }

    public abstract void onOrientation(int orientation);

}
