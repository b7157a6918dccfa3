/*
 * Sets the status bar look for an activity by API level.
 */
package com.sc.lazada.addproduct.view;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils2 {
    public static void setStatusBarColor(Activity activity,int statusColor){
        if(Build.VERSION.SDK_INT>=21){
            Window window=activity.getWindow();
            View decorView = window.getDecorView();

            // On API 21 and up this replaces any existing system UI flags with a light status bar
            // and layout under the status bar, then applies the color.
            int option=View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        }else if(Build.VERSION.SDK_INT>=19){
            // On API 19 and 20 only the translucent status flag is added to the attributes; no
            // color is applied.
            WindowManager.LayoutParams layoutParams=activity.getWindow().getAttributes();
            layoutParams.flags|=WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }
}
