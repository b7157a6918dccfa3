/*
 * Chooses a gesture detector by the device's SDK level and attaches the given listener before
 * returning it.
 */
package app.gesture;

import android.content.Context;
import android.os.Build;

import com.taobao.android.pissarro.photoview.gestures.GestureDetector;
import com.taobao.android.pissarro.photoview.gestures.OnGestureListener;

public final class GestureDetectorFactory {

    public static GestureDetector create(Context context,
                                         OnGestureListener listener) {
        GestureDetector gestureDetector;
        int version = android.os.Build.VERSION.SDK_INT;
        // Below API 5 (ECLAIR) the single-touch detector is used, API 5 to 7 gets the multi-touch
        // one, and API 8 (FROYO) or later gets ScalableGestureDetector; for example, SDK 7 gets
        // MultiTouchGestureDetector.
        if (Build.VERSION_CODES.ECLAIR > version) {
            gestureDetector = new SingleTouchGestureDetector(context);
        } else if (Build.VERSION_CODES.FROYO > version) {
            gestureDetector = new MultiTouchGestureDetector(context);
        } else {
            gestureDetector = new ScalableGestureDetector(context);
        }
        gestureDetector.setOnGestureListener(listener);
        return gestureDetector;
    }

}
