// Stand-in for the live-room SDK (com.taobao.taolive.sdk, not served by any registry): the check of the permission to draw the floating window over
// other apps. It asks Android whether the app may; it opens no settings page, so no check stays pending.
package com.taobao.taolive.sdk.permisson;

import android.content.Context;
import android.provider.Settings;

public final class PermissonUtils {
    public interface IPermissonCheckListener {
        void onGranted();

        void onDenied();
    }

    private static Context context;

    private PermissonUtils() {
    }

    public static void checkPermission(Context context, IPermissonCheckListener listener) {
        PermissonUtils.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (listener == null) {
            return;
        }
        if (hasOverlayPermission()) {
            listener.onGranted();
        } else {
            listener.onDenied();
        }
    }

    public static boolean hasOverlayPermission() {
        return context != null && Settings.canDrawOverlays(context);
    }

    public static boolean isChecking() {
        return false;
    }

    public static void release() {
        context = null;
    }
}
