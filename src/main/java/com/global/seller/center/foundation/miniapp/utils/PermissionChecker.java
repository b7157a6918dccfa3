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

public class PermissionChecker {
    private static final int PERMISSION_REQUEST_CODE = 0x00010086;
    /**
     * This field is static and replaced by each requestPermissions call, so every pending receiver
     * reports to the most recent caller's listener.
     */
    public static PermissionListener listener;

    /**
     * Each permission is requested on its own. Already granted ones are reported synchronously.
     * For missing ones, the result arrives through a local broadcast on
     * actionRequestPermissionsResult carrying requestCode, grantResults and permissions extras.
     */
    public void requestPermissions(Activity activity, String[] permissions, PermissionListener permissionListener)
    {
        listener = permissionListener;
        for (String s : permissions) {
            if (ContextCompat.checkSelfPermission(activity, s) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{s},PERMISSION_REQUEST_CODE);
                // One receiver is registered per missing permission. Every registered receiver
                // handles each matching broadcast until it unregisters itself.
                LocalBroadcastManager.getInstance(activity).registerReceiver(new PermissionReceiver(activity), new IntentFilter("actionRequestPermissionsResult"));
            } else if (listener != null) {
                listener.onResult(s, true);
            }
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
                // A broadcast without requestCode reads as 0 and is ignored. A missing array
                // throws and is only logged.
                int requestCode = intent.getIntExtra("requestCode", 0);
                int[] grantResults = intent.getIntArrayExtra("grantResults");
                String[] permissions = intent.getStringArrayExtra("permissions");
                if (requestCode == PERMISSION_REQUEST_CODE) {
                    // When the first result is a denial or the array is empty, nothing is reported
                    // and the receiver stays registered.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        for (int i = 0; i < grantResults.length; i++) {
                            // The first later denial reports false and stops, so the permissions
                            // after it get no callback.
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                if (getListener() != null) {
                                    getListener().onResult(permissions[i], false);
                                }
                                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                                return;
                            } else {
                                if (getListener() != null) {
                                    getListener().onResult(permissions[i], true);
                                }
                                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                            }
                        }
                    }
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
