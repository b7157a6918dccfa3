// Stand-in for a Taobao client utility SDK (outside code that no registry serves): SystemBarDecorator, with only what the app calls.
package com.taobao.tao.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SystemBarDecorator {

    private final Activity activity;

    public SystemBarDecorator(Activity activity) {
        this.activity = activity;
    }

    /** Lays the activity's content out under a transparent status bar; the bar stays shown when statusBarVisible. */
    public void enableImmersiveStatusBar(boolean statusBarVisible) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (!statusBarVisible) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
