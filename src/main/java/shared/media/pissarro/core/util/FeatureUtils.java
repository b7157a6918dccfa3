package shared.media.pissarro.core.util;

import android.os.Build;

/**
 * Whether this device runs the picture editor: the GPU editor needs OpenGL ES 2 (every supported
 * release), its fallback the plain canvas editor.
 */
public final class FeatureUtils {

    private FeatureUtils() {
    }

    public static boolean isEditSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isEditFallbackSupported() {
        return !isEditSupported();
    }
}
