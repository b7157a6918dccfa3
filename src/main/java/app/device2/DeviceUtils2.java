/*
 * Static device helpers: a check for the camera autofocus feature, the default display's metrics,
 * and a screen rotation worked out from two axis readings.
 */
package app.device2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceUtils2
{

    public static boolean isAutoFocusSupported(Context context) {
        try
        {
            return context.getPackageManager().hasSystemFeature("android.hardware.camera.autofocus");
        }
        catch (Throwable ignored){
            // If the feature check throws, autofocus is treated as supported.
            return true;
        }
    }

    /**
     * 获取屏幕参数
     */
    public static DisplayMetrics getDisplayMetrics(Context context)
    {
        WindowManager windowManager = (WindowManager)context.getSystemService("window");
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        return metrics;
    }


    /**
     * 获取屏幕旋转角度
     */
    public static int getScreenRotation(float x, float y) {
        // The larger-magnitude axis decides the result. The x axis needs a magnitude above 4 and
        // the y axis above 7, otherwise 0 is returned; x=5, y=2 gives 270, and x=3, y=1 gives 0.
        if (Math.abs(x) > Math.abs(y)) {
            if (x > 4.0F) {
                return 270;
            }

            if (x < -4.0F) {
                return 90;
            }
        } else {
            if (y > 7.0F) {
                return 0;
            }

            if (y < -7.0F) {
                return 180;
            }
        }

        return 0;
    }
}
