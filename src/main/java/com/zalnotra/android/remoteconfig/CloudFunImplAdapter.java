/*
 * Base for config backends. TAG is static and shared by all subclasses, so the first instance
 * constructed fixes it to its class's simple name, and later subclasses keep that name.
 */
package com.zalnotra.android.remoteconfig;

import android.text.TextUtils;

public abstract class CloudFunImplAdapter implements ICloudConfigFun {
    public static String TAG = "";

    public CloudFunImplAdapter(){
        initTAG();
    }

    public String initTAG(){
        if (TextUtils.isEmpty(TAG)){
            TAG = getClass().getSimpleName();
        }
        return TAG;
    }
}
