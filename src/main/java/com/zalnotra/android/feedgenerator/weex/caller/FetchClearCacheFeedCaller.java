/*
 * Clears the cached unsent feeds for the platform's context, then reports success with null data,
 * or error with null data if clearing throws. The request parameters are not read.
 */
package com.zalnotra.android.feedgenerator.weex.caller;

import com.zalnotra.android.feedgenerator.utils.FeedGeneratorUtils;
import com.zalnotra.android.feedgenerator.weex.FetchResultCallback;
import com.zalnotra.android.feedgenerator.weex.platform.CallerPlatform;

import java.util.HashMap;

/**
 * Description 清理发帖缓存
 *
 */

public class FetchClearCacheFeedCaller extends FetchBaseCaller {
    public FetchClearCacheFeedCaller(CallerPlatform platform, HashMap<String, Object> _p) {
        super(platform, _p);
    }

    @Override
    public void call(FetchResultCallback backCall) {
        try {
            FeedGeneratorUtils.clearUnSendFeedsCache(getCallerPlatform().getPlatformContext());
            // Reached only once the clear returns without throwing, on the same thread that
            // invoked call.
            buildSuccessWithDataPara(null, backCall);
        } catch (Exception e) {
            e.printStackTrace();
            buildFailWithDataPara(null, backCall);
        }

    }
}
