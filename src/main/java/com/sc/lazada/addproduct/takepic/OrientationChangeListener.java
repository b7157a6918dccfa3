/*
 * Reduces raw device rotation in degrees to three coarse codes and calls the listener only when
 * the code changes.
 */
package com.sc.lazada.addproduct.takepic;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationChangeListener extends OrientationEventListener {

    /**
     * Codes passed to the listener; the degrees stored in currentOrientation differ from these
     * codes.
     */
    public static final int ORIENTATION_0 = 0;

    public static final int ORIENTATION_90 = 1;

    public static final int ORIENTATION_270 = 2;

    // last reported orientation in degrees
    private int currentOrientation = 0;

    private OnChangeOrientationListener listener;

    public OrientationChangeListener(Context context) {
        super(context);
    }

    public void setOnChangeOrientationListener(OnChangeOrientationListener listener) {
        this.listener = listener;
    }

    /**
     * 0–30 or 330 and above give code 0, 230–310 give code 1, and 31–94 give code 2. Other angles,
     * and the unknown value -1, keep the last state. E.g. 45 reports code 2 once, and a later 60
     * reports nothing.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation >= 0 && orientation <= 30 || orientation >= 330) {
            if (currentOrientation != 0) {
                currentOrientation = 0;
                if (null != listener) {
                    listener.onChange(ORIENTATION_0);
                }
            }
        } else if (orientation >= 230 && orientation <= 310) {
            if (currentOrientation != 90) {
                currentOrientation = 90;
                if (null != listener) {
                    listener.onChange(ORIENTATION_90);
                }
            }
        } else if (orientation > 30 && orientation < 95) {
            if (currentOrientation != 270) {
                currentOrientation = 270;
                if (null != listener) {
                    listener.onChange(ORIENTATION_270);
                }
            }
        }
    }

    public interface OnChangeOrientationListener {
        void onChange(int orientation);
    }
}
