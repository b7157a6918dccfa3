/*
 * Serialises the images held in FeedGeneratorEntryHelper's in-memory cache to a JSON string and
 * returns it as success data. If reading or serialising throws, it reports an error with null data
 * instead. The request parameters are not read.
 */
package com.zalnotra.android.feedgenerator.weex.caller;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.feedgenerator.utils.FeedGeneratorEntryHelper;
import com.zalnotra.android.feedgenerator.weex.FetchResultCallback;
import com.zalnotra.android.feedgenerator.weex.platform.CallerPlatform;

import java.util.HashMap;

/**
 * Description 获取全局缓存的接口
 *
 */

public class FetchGetFeedImagesInCacheCaller extends FetchBaseCaller {
    public FetchGetFeedImagesInCacheCaller(CallerPlatform platform, HashMap<String, Object> _p) {
        super(platform, _p);
    }

    @Override
    public void call(FetchResultCallback backCall) {
        try {
            // The cache is read at the moment call runs, so the reply reflects only images present
            // then.
            String cacheImages = JSON.toJSONString(FeedGeneratorEntryHelper.getImagesInMemoryCache());
            buildSuccessWithDataPara(cacheImages, backCall);
        } catch (Exception e) {
            e.printStackTrace();
            buildFailWithDataPara(null, backCall);
        }

    }
}
