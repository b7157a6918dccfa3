package com.global.seller.center.globalui.xpopup.util;

import android.Manifest;
import android.content.Context;

import permission.PermissionRequest2;

/**
 * Asks for the storage permission the image viewer needs to save an image, through the app's
 * permission request.
 */
public class XPermission {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Context context;

    private XPermission(Context context) {
        this.context = context;
    }

    /** A request for the storage permission. */
    public static XPermission p(Context context) {
        return new XPermission(context);
    }

    /** Asks, then tells the callback whether it was granted. */
    public void F(final SimpleCallback callback) {
        PermissionRequest2.with(context, STORAGE)
                .onGranted(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGranted();
                    }
                })
                .onDenied(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDenied();
                    }
                })
                .request();
    }

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }
}
