/*
 * Requests Android runtime permissions and reports the outcome to a callback by pairing each
 * request with a one-shot local broadcast receiver. requestPermission asks only for permissions
 * not yet granted and registers a PermissionReceiver keyed by a request code. The host Activity
 * must forward its permission result through dispatchPermissionBroadcast, which rebroadcasts it
 * under the same action. The receiver whose code matches reports either a grant or the first
 * denied permission, then unregisters itself.
 */
package com.alibaba.garbero.kit.api.proxy.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IPermissionRequestProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 申请运行时的权限
 */
public class DefaultPermissionRequestProxyImpl implements IPermissionRequestProxy {

    /**
     * Shared counter of request codes across all requests. Starting at 1 means the receiver's
     * default of 0 for a missing requestCode extra does not match a freshly issued code.
     */
    public static volatile AtomicInteger currentRequestCode = new AtomicInteger(1);

    @Override
    public void requestPermission(Activity activity, String[] permissions, PermissionCallback callback) {
        if(activity == null || permissions == null || permissions.length < 1 || callback == null){
            return;
        }
        // Before API 23 permissions are granted at install time, so the callback is told they are
        // granted at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onPermissionsGranted();
            return;
        }

        try {
            List<String> unpermissionedList = new ArrayList<>();
            for (String permission : permissions) {
                if (isPermissionDenied(activity, permission)) {
                    unpermissionedList.add(permission);
                }
            }

            // Every permission is already held, so no dialog is shown and no receiver is set up.
            if (unpermissionedList.isEmpty()) {
                callback.onPermissionsGranted();
                return;
            }

            String[] realPermissions = unpermissionedList.toArray(new String[0]);
            // get() here and getAndIncrement() in the next statement read the same value, so the
            // dialog and the receiver share one code; the counter then advances for the next
            // request.
            ActivityCompat.requestPermissions(activity, realPermissions, currentRequestCode.get());
            LocalBroadcastManager.getInstance(activity).registerReceiver(new PermissionReceiver(currentRequestCode.getAndIncrement(), callback), new IntentFilter("actionRequestPermissionsResult"));
        } catch (Throwable e) {
            RVLogger.e("RequestPermission", e);
            // Any failure while checking, requesting or registering is reported as a denial of the
            // first requested permission.
            callback.onPermissionsDenied(permissions[0]);
        }
    }

    /**
     * 如果申请的权限被拒绝了，返回true
     */
    public static boolean isPermissionDenied(Context context, String permission) {
        // Only PERMISSION_GRANTED counts as held; any other result counts as denied.
        if (ContextCompat.checkSelfPermission(context, permission)
                != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * 在onRequestPermissionsResult中需要调用此方法
     */
    public static void dispatchPermissionBroadcast(Context context, int requestCode, @NonNull String[] permissions,
                                                   @NonNull int[] grantResults) {
        // The action string and extra keys must match the filter registered in requestPermission
        // and the keys PermissionReceiver.onReceive reads.
        Intent result = new Intent("actionRequestPermissionsResult");
        result.putExtra("requestCode", requestCode);
        result.putExtra("permissions", permissions);
        result.putExtra("grantResults", grantResults);
        LocalBroadcastManager.getInstance(context).sendBroadcast(result);
    }

    /**
     * 接收权限申请结果广播
     */
    public static class PermissionReceiver extends BroadcastReceiver {
        public int requestCode;
        public PermissionCallback callback;

        public PermissionReceiver(int requestCode, PermissionCallback callback) {
            this.requestCode = requestCode;
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int requestCode = intent.getIntExtra("requestCode", 0);
                // Broadcasts for other requests are ignored and leave this receiver registered.
                if (requestCode == this.requestCode) {
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");

                    boolean hasPermited = true;
                    // An empty result means the request was dismissed and counts as a denial.
                    if (grantResults != null && grantResults.length == 0) {
                        hasPermited = false;
                        callback.onPermissionsDenied(permissions != null && permissions.length > 0 ? permissions[0] : null);
                    }
                    // Only the first non-granted entry is reported: results {GRANTED, DENIED} for
                    // permissions {A, B} call onPermissionsDenied(B) once. When grantResults is
                    // null neither branch runs, and hasPermited stays true.
                    for (int i = 0; grantResults != null && i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            hasPermited = false;
                            callback.onPermissionsDenied(permissions[i]);
                            break;
                        }
                    }

                    if (hasPermited) {
                        callback.onPermissionsGranted();
                    }
                    // Unregisters after its matching broadcast, so each receiver handles at
                    // most one result.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            } catch (Throwable e) {
                RVLogger.e("RequestPermission", e);
            }
        }
    }

}
