/*
 * Requests Android runtime permissions and reports a result for each permission to a listener.
 * Already granted permissions are reported at once. The rest are requested together, and a
 * PermissionReceiver registered on LocalBroadcastManager reports their results when a matching
 * broadcast arrives. The listener lives in one static field that each request overwrites, and the
 * receiver reads it through getListener at delivery time, so results go to the most recently set
 * listener.
 */
package com.global.seller.center.foundation.miniapp.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {
    private static final int PERMISSION_REQUEST_CODE = 0x00010086;
    /**
     * Static and shared by all instances and receivers; a second request made before the first
     * result arrives replaces the listener that the first receiver reports to.
     */
    public static PermissionListener listener;

    /**
     * Missing permissions are requested together in one call. Already granted ones are reported synchronously.
     * For missing ones, the result arrives through a local broadcast on
     * actionRequestPermissionsResult carrying requestCode, grantResults and permissions extras.
     */
    public void requestPermissions(Activity activity, String[] permissions, PermissionListener permissionListener)
    {
        // Set before the loop so the synchronous reports for granted permissions already use the
        // new listener.
        listener = permissionListener;
        List<String> missing = new ArrayList<>();
        for (String s : permissions) {
            if (ContextCompat.checkSelfPermission(activity, s) != PackageManager.PERMISSION_GRANTED) {
                missing.add(s);
            } else if (listener != null) {
                listener.onResult(s, true);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]),PERMISSION_REQUEST_CODE);
            // One receiver is registered for all missing permissions. It handles each
            // matching broadcast until it unregisters itself.
            LocalBroadcastManager.getInstance(activity).registerReceiver(new PermissionReceiver(activity), new IntentFilter("actionRequestPermissionsResult"));
        }
    }

    public static class PermissionReceiver extends BroadcastReceiver {
        public final Context context;

        public PermissionReceiver(Context context) {
            this.context = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast with another request code is ignored and leaves the receiver
                // registered. A missing grantResults or permissions extra throws; the error is
                // logged, and the receiver also stays registered.
                int requestCode = intent.getIntExtra("requestCode", 0);
                int[] grantResults = intent.getIntArrayExtra("grantResults");
                String[] permissions = intent.getStringArrayExtra("permissions");
                if (requestCode == PERMISSION_REQUEST_CODE) {
                    // Every result is reported, granted or denied, and the receiver then unregisters.
                    for (int i = 0; i < grantResults.length; i++) {
                        // permissions and grantResults are paired by index, so permissions must be
                        // at least as long as grantResults.
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            if (getListener() != null) {
                                getListener().onResult(permissions[i], false);
                            }
                        } else {
                            if (getListener() != null) {
                                getListener().onResult(permissions[i], true);
                            }
                        }
                    }
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            } catch (Exception e) {
                RVLogger.e("LocalPermissionReceiver", "onReceive e:", e);
            }
        }
    }

    public static PermissionListener getListener() {
        return listener;
    }

    public interface PermissionListener {
        void onResult(String permission, boolean granted);
    }

}
