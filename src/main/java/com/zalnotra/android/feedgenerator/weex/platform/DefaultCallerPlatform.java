/*
 * Provides a no-op CallerPlatform: every method ignores its arguments, so runnables never run,
 * listeners and callbacks are dropped, and no context is supplied.
 */
package com.zalnotra.android.feedgenerator.weex.platform;

import android.content.Context;

import com.zalnotra.android.feedgenerator.weex.FetchResultCallback;
import com.zalnotra.android.feedgenerator.weex.caller.FetchBaseCaller;

public class DefaultCallerPlatform implements CallerPlatform {
    @Override
    public void runOnMainThread(Runnable runnable) {

    }

    @Override
    public void registerLifeCycleListener(CallerPlatformLifeCycle lifeCycleListener) {

    }

    @Override
    public void setTempCallback(String tag, FetchResultCallback innergo, FetchBaseCaller baseCaller) {

    }

    @Override
    public void setTempCallback(String tag, FetchResultCallback innergo, FetchBaseCaller baseCaller, Object obj) {

    }

    @Override
    public Context getPlatformContext() {
        // Callers always receive null here, so any code using the platform context must cope with
        // its absence when this default is in use.
        return null;
    }

}
