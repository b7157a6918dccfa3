/*
 * Gives Weex JS a method that reports the screen width and height, plus navigation bar details
 * when a bar is shown, through a one-shot callback carrying a map.
 */
package com.zalnotra.android.weex.module;

import android.app.Activity;

import com.zalnotra.android.weex.utils.NavigationUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class LazadaApplicationModule extends WXModule {

    @JSMethod
    public void getScreenSize(JSCallback callback) {
        if (callback == null) {
            return;
        }
        Map<String, Object> curSize = new HashMap<>();
        boolean isNavigationBarShow = false;
        int heightBuffer = 0;
        // Any failure is swallowed, including a ClassCastException when the instance context is
        // not an Activity, and the callback still fires. For example, if the size lookup throws
        // after the bar check succeeded, the map holds navigation keys but no screen size.
        try {
            isNavigationBarShow = NavigationUtils.isNavigationBarShow((Activity) (mWXSDKInstance.getContext()));
            heightBuffer = NavigationUtils.getBottomKeyboardHeight(((Activity) mWXSDKInstance.getContext()));
            int[] dpi = NavigationUtils.getAccurateScreenDpi(((Activity) mWXSDKInstance.getContext()));
            // dpi[0] is reported as the width and dpi[1] as the height.
            curSize.put("screenWidth", dpi[0]);
            curSize.put("screenHeight", dpi[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // hasNavigation appears only when a bar is shown. A shown bar with height 0 gives
        // hasNavigation=false and no navigationHeight, while a height of 126 also adds
        // navigationHeight=126.
        if (isNavigationBarShow) {
            boolean hasNavigation = (heightBuffer > 0);
            curSize.put("hasNavigation", hasNavigation);
            if (hasNavigation) {
                curSize.put("navigationHeight", heightBuffer);
            }
        }

        callback.invoke(curSize);
    }
}
