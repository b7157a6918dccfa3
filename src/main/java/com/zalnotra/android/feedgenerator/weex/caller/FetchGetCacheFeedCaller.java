/*
 * Reads the cached unsent feeds string for the platform's context and returns it as the data of a
 * success result. An exception while reading yields an error result with null data; the parameters
 * are not read.
 */
package com.zalnotra.android.feedgenerator.weex.caller;

import com.zalnotra.android.feedgenerator.utils.FeedGeneratorUtils;
import com.zalnotra.android.feedgenerator.weex.FetchResultCallback;
import com.zalnotra.android.feedgenerator.weex.platform.CallerPlatform;

import java.util.HashMap;

/**
 * Description 读取发帖缓存
 *
 */

public class FetchGetCacheFeedCaller extends FetchBaseCaller {
    public FetchGetCacheFeedCaller(CallerPlatform platform, HashMap<String, Object> _p) {
        super(platform, _p);
    }

    @Override
    public void call(FetchResultCallback backCall) {
        try {
            String cacheFeeds = FeedGeneratorUtils.readUnSendFeedsCache(getCallerPlatform().getPlatformContext());

            // Whatever the read returns, including null, is sent unchanged as data, synchronously
            // on the calling thread.
            buildSuccessWithDataPara(cacheFeeds, backCall);
        } catch (Exception e) {
            e.printStackTrace();
            buildFailWithDataPara(null, backCall);
        }

    }
}
