/*
 * Checks and requests runtime permissions for an Activity. checkTaoPaiPermissions collects the
 * missing ones among the audio, storage and camera permissions and asks for all of them in one
 * request, so the answer comes back to the Activity's permission result callback under
 * REQUEST_CODE_ASK_TAOPAI_PERMISSIONS.
 */
package com.zalnotra.android.videoproduction.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static final int REQUEST_CODE_ASK_TAOPAI_PERMISSIONS = 125;

    /**
     * Adds the permission to the list only on API 23 and above when it is not granted. Returns
     * false when it was added and no rationale should be shown, true otherwise.
     */
    private static boolean addPermission(Activity activity, List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!activity.shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    private PermissionUtils() {
        throw new AssertionError("No instances.");
    }

    /**
     * Returns true only when every permission is granted and none needs a rationale; an empty
     * array gives true. The granted variable holds the rationale flag, which is true after an
     * earlier denial.
     */
    public static boolean checkPermissions(Activity context, String[] permissions) {

        for (String permission : permissions) {
            boolean granted = ActivityCompat.shouldShowRequestPermissionRationale(context, permission);
            int permissionCheck = ContextCompat.checkSelfPermission(context, permission);

            if (granted) {
                return false;
            }

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Below API 23 permissions are granted at install, so it returns true at once; otherwise false
     * means a request is now pending.
     */
    public static boolean checkTaoPaiPermissions(Activity context) {
        if (android.os.Build.VERSION.SDK_INT >= 23) {

            List<String> permissionsList = new ArrayList<String>();
            addPermission(context, permissionsList, Manifest.permission.RECORD_AUDIO);
            addPermission(context, permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE);
            addPermission(context, permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            addPermission(context, permissionsList, Manifest.permission.CAMERA);

            if (permissionsList.size() > 0) {
                context.requestPermissions(permissionsList.toArray(new String[0]), REQUEST_CODE_ASK_TAOPAI_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

}
