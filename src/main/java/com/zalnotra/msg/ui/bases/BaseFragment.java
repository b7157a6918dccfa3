/*
 * Base fragment with status bar helpers. One reads the status bar height from the platform
 * dimension resource. The other makes the hosting window draw its content under the status bar.
 * Both call getActivity(), so they only work while the fragment is attached.
 */
package com.zalnotra.msg.ui.bases;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    public int getStatusBarHeight() {
        // getIdentifier gives 0 when the platform has no such dimension, so the height falls back
        // to 0 in that case.
        int resourceId = getActivity().getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getActivity().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public void setTranslucentStatusBar() {
        // Lollipop and later set a colour and layout flags; KitKat only gets the translucent flag;
        // older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window w = getActivity().getWindow();
            // Lay the content out behind a semi-transparent status bar
            View decorView = w.getDecorView();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // ARGB int whose alpha byte 0x40 gives a partly transparent black.
            w.setStatusBarColor(0x40000000);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(flags);
        }  else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //Translucent status bar.
            Window window = getActivity().getWindow();

            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            // OR-ing keeps whatever window flags were already set and adds translucency.
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
            window.setAttributes(localLayoutParams);
        }
    }

}
