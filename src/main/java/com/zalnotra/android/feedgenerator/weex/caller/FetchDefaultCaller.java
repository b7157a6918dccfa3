/*
 * Fallback for method names the factory does not map: it ignores its parameters and always reports
 * an error with null data.
 */
package com.zalnotra.android.feedgenerator.weex.caller;

import com.zalnotra.android.feedgenerator.weex.FetchResultCallback;
import com.zalnotra.android.feedgenerator.weex.platform.CallerPlatform;

import java.util.HashMap;

public class FetchDefaultCaller extends FetchBaseCaller {
    public FetchDefaultCaller(CallerPlatform platform, HashMap<String, Object> _p) {
        super(platform, _p);
    }

    @Override
    public void call(FetchResultCallback backCall) {
        try {
            /**
             * 默认设置错误
             */
            buildFailWithDataPara(null, backCall);
        } catch (Exception e) {
            e.printStackTrace();
            // Runs only if the first report threw, in which case the callback is invoked a second
            // time.
            buildFailWithDataPara(null, backCall);
        }

    }
}
