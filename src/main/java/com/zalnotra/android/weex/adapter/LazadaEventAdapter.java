/*
 * Carries out open-URL events from the Weex event module by handing the address to NavRouter with
 * the interceptor flag turned on.
 */
package com.zalnotra.android.weex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.aliweex.adapter.IEventModuleAdapter;

import com.zalnotra.nav.NavRouter;

public class LazadaEventAdapter implements IEventModuleAdapter {

    private static final String TAG = "lzd.weex.event";


    @Override
    public void openURL(Context context, String url) {
        try {
            // Null or empty addresses are logged and dropped before any navigation is tried.
            if (TextUtils.isEmpty(url)){
                Log.e(TAG, "openURL url ==null");
                return;
            }
            Log.e(TAG, "openURL url["+url+"]");
            NavRouter.navigation(context, url).setJumpAplusIntereptor(true).start();
        }catch (Throwable e){
            Log.e(TAG, "openURL["+url+"]", e);
        }
    }
}
