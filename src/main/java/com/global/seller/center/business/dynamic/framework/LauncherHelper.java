/*
 * Opens the "/launcher/main" route with flags that clear the current task and start a new one, so
 * the launcher becomes the root of a fresh task; a null context does nothing.
 */
package com.global.seller.center.business.dynamic.framework;

import android.content.Context;
import android.content.Intent;

import service.ServiceLocator;

public class LauncherHelper {
    static public String TAG = "BaseHelp";

    static public void navigateToLauncher(Context context) {
        if(context == null){
            return;
        }
        ServiceLocator.getInstance().build("/launcher/main")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(context);
    }
}
