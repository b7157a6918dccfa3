/*
 * Defines the services the Weex feed caller needs from its host: main-thread execution, lifecycle
 * listener registration, tagged temporary callbacks, and the platform Context.
 */
package com.zalnotra.android.feedgenerator.weex.platform;

import android.content.Context;

import com.zalnotra.android.feedgenerator.weex.FetchResultCallback;
import com.zalnotra.android.feedgenerator.weex.caller.FetchBaseCaller;

public interface CallerPlatform {
    void runOnMainThread(Runnable runnable);
    void registerLifeCycleListener(CallerPlatformLifeCycle lifeCycleListener);
    /**
     * Associates a FetchResultCallback and its FetchBaseCaller with a tag; the overload below also
     * carries an extra object.
     */
    void setTempCallback(String tag, FetchResultCallback innergo, FetchBaseCaller baseCaller);
    void setTempCallback(String tag, FetchResultCallback innergo, FetchBaseCaller baseCaller, Object obj);
    Context getPlatformContext();
}
