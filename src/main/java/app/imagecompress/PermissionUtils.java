package app.imagecompress;

import android.Manifest;
import android.os.Build;

/**
 * The runtime permissions that picking, taking and uploading pictures need on this Android
 * version: the camera, and read access to images (media images from Android 13, external
 * storage before).
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static String[] getAlbumPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static String[] getCameraPermissions() {
        String[] album = getAlbumPermissions();
        String[] all = new String[album.length + 1];
        all[0] = Manifest.permission.CAMERA;
        System.arraycopy(album, 0, all, 1, album.length);
        return all;
    }

    public static String[] cameraPermissions() {
        return getCameraPermissions();
    }

    /** What reading pictures for an upload or a crop needs. */
    public static String[] getRequiredPermissions() {
        return getAlbumPermissions();
    }

    public static String[] requiredPermissions() {
        return getRequiredPermissions();
    }

    public static String[] getPermissions() {
        return getRequiredPermissions();
    }
}
