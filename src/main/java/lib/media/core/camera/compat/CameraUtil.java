/*
 * Converts the flash and focus numbers stored in CameraConfig into the mode strings that
 * android.hardware.Camera.Parameters takes, and converts the camera's zoom ratio list into floats.
 * A flash mode is returned only if the given parameters list it as supported, so callers can pass
 * the result straight on or skip when it is null. Focus modes are mapped without any support
 * check.
 */
package lib.media.core.camera.compat;

import android.hardware.Camera;

import java.util.List;

/**
 * Turns CameraConfig's flash and focus mode numbers into the camera's mode names.
 */
public class CameraUtil {
    /**
     * Flash mode numbers. They are plain ints, so an unknown value only shows up as a null name.
     */
    public static final int FLASH_MODE_OFF = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_AUTO = 2;
    public static final int FLASH_MODE_TORCH = 3;

    /**
     * Focus mode numbers, numbered separately from the flash ones, so 0 means off for flash and
     * auto for focus.
     */
    public static final int FOCUS_MODE_AUTO = 0;
    public static final int FOCUS_MODE_CONTINUOUS_PICTURE = 1;
    public static final int FOCUS_MODE_CONTINUOUS_VIDEO = 2;
    public static final int FOCUS_MODE_FIXED = 3;

    /**
     * The flash mode name, or null when the number is unknown or the camera does not offer it.
     */
    public static String getFlashMode(int mode, Camera.Parameters parameters) {
        String name;
        switch (mode) {
            case FLASH_MODE_OFF:
                name = Camera.Parameters.FLASH_MODE_OFF;
                break;
            case FLASH_MODE_ON:
                name = Camera.Parameters.FLASH_MODE_ON;
                break;
            case FLASH_MODE_AUTO:
                name = Camera.Parameters.FLASH_MODE_AUTO;
                break;
            case FLASH_MODE_TORCH:
                name = Camera.Parameters.FLASH_MODE_TORCH;
                break;
            default:
                return null;
        }
        // A null list here means the camera has no flash settings, so every mode is treated as
        // unsupported.
        List<String> supported = parameters.getSupportedFlashModes();
        return supported != null && supported.contains(name) ? name : null;
    }

    /**
     * Unlike getFlashMode, this does not check whether the camera offers the mode. Callers must
     * check that themselves.
     */
    public static String getFocusMode(int mode) {
        switch (mode) {
            case FOCUS_MODE_AUTO:
                return Camera.Parameters.FOCUS_MODE_AUTO;
            case FOCUS_MODE_CONTINUOUS_PICTURE:
                return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
            case FOCUS_MODE_CONTINUOUS_VIDEO:
                return Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
            case FOCUS_MODE_FIXED:
                return Camera.Parameters.FOCUS_MODE_FIXED;
            default:
                return null;
        }
    }

    /**
     * The camera gives zoom ratios in hundredths (100 is 1x).
     */
    public static float[] toZoomRatioArray(List<Integer> ratios) {
        // A null list gives an empty array, so callers can index by length without a null check.
        if (ratios == null) {
            return new float[0];
        }
        float[] result = new float[ratios.size()];
        for (int i = 0; i < result.length; i++) {
            // Dividing by 100f keeps the fraction: 150 becomes 1.5, where 150 / 100 would give 1.
            result[i] = ratios.get(i) / 100f;
        }
        return result;
    }
}
