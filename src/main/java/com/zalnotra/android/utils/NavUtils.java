package com.zalnotra.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.global.seller.center.middleware.core.nav.NavUri;

import java.net.URLDecoder;

/**
 * Opens the app's own screens for a navigation URI.
 */
public class NavUtils {

    /** Decodes a UTF-8 URL-encoded string; a string that can't be decoded is returned as it is. */
    public static String utf8Decode(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }

    public static boolean startActivity(Context context, Bundle bundle, NavUri navUri, Integer intentFlags) {
        return startActivityForResult(context, bundle, navUri, intentFlags, -1);
    }

    /**
     * Starts the activity of this app that handles the URI. A negative request code, or a context that is no
     * activity, starts it without waiting for a result. Returns false when no activity handles the URI.
     */
    public static boolean startActivityForResult(Context context, Bundle bundle, NavUri navUri, Integer intentFlags,
                                                 int requestCode) {
        if (context == null || navUri == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, navUri.build());
        intent.setPackage(context.getPackageName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (intentFlags != null) {
            intent.addFlags(intentFlags);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        if (context instanceof Activity) {
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }
}
