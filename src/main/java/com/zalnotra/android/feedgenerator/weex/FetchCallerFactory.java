/*
 * Maps a bridge method name to a newly built caller that carries the platform and parameter map,
 * and reports which names count as supported. handle only constructs the caller; whoever receives
 * it must invoke call to run it and get a result. isContainFetcherCaller is the name list that the
 * isSupportAllMethod caller checks against. It is kept apart from the dispatch chain in handle, so
 * the two must be edited together. Null or unknown names reach the default caller, which always
 * reports an error.
 */
package com.zalnotra.android.feedgenerator.weex;

import com.zalnotra.android.feedgenerator.weex.caller.FetchBaseCaller;
import com.zalnotra.android.feedgenerator.weex.caller.FetchClearCacheFeedCaller;
import com.zalnotra.android.feedgenerator.weex.caller.FetchDefaultCaller;
import com.zalnotra.android.feedgenerator.weex.caller.FetchEditPic2Caller;
import com.zalnotra.android.feedgenerator.weex.caller.FetchFilerCacheCaller;
import com.zalnotra.android.feedgenerator.weex.caller.FetchGetCacheFeedCaller;
import com.zalnotra.android.feedgenerator.weex.caller.FetchGetFeedImagesInCacheCaller;
import com.zalnotra.android.feedgenerator.weex.caller.FetchGetFileCacheCaller;
import com.zalnotra.android.feedgenerator.weex.caller.FetchGetPic2Caller;
import com.zalnotra.android.feedgenerator.weex.caller.FetchIsSupportAllMethodCaller;
import com.zalnotra.android.feedgenerator.weex.caller.FetchPostEventCaller;
import com.zalnotra.android.feedgenerator.weex.caller.FetchSendFeedCaller;
import com.zalnotra.android.feedgenerator.weex.caller.FetchUploadPicturesCaller;
import com.zalnotra.android.feedgenerator.weex.platform.CallerPlatform;

import java.util.HashMap;

public class FetchCallerFactory {
    /**
     * Shared instance, created lazily by getInstance and never reset.
     */
    private static FetchCallerFactory mFetchCallerFactory;

    /**
     * The first check lets later calls skip the lock. The second check, inside the lock, stops two
     * threads racing on the first call from both constructing an instance.
     */
    public static FetchCallerFactory getInstance() {
        if (mFetchCallerFactory == null) {
            synchronized (FetchCallerFactory.class) {
                if (mFetchCallerFactory == null) {
                    mFetchCallerFactory = new FetchCallerFactory();
                }
            }
        }
        return mFetchCallerFactory;
    }


    /**
     * Returns true only for the eleven names listed; a null name matches none and gives false.
     * saveFileCache and readFileCache are dispatched by handle but are absent here, so a support
     * query for either reports false.
     */
    public static boolean isContainFetcherCaller(String method) {
        if (    "getPic".equals(method)
                || "editPic".equals(method)
                || "sendFeed".equals(method)
                || "getUnSendFeeds".equals(method)
                || "uploadPictures".equals(method)
                || "postEvent".equals(method)
                || "isSupportAllMethod".equals(method)
                || "getPhotoInMemory".equals(method)
                || "getPic2".equals(method)
                || "editPic2".equals(method)
                || "clearUnSendFeedsCache".equals(method)
                ){
            return true;
        }
        return false;
    }

    /**
     * Each call builds a new caller, so requests share no caller state. Names are compared
     * case-sensitively, so "SendFeed" falls through to the default caller.
     */
    public FetchBaseCaller handle(CallerPlatform platform, String method, HashMap<String, Object> params) {

            if ("sendFeed".equals(method)) {
                return new FetchSendFeedCaller(platform, params);
            } else if ("getUnSendFeeds".equals(method)) {
                return new FetchGetCacheFeedCaller(platform, params);
            } else if ("uploadPictures".equals(method)) {
                return new FetchUploadPicturesCaller(platform, params);
            } else if ("postEvent".equals(method)) {
                return new FetchPostEventCaller(platform, params);
            } else if ("isSupportAllMethod".equals(method)) {
                return new FetchIsSupportAllMethodCaller(platform, params);
            } else if ("getPhotoInMemory".equals(method)) {
                return new FetchGetFeedImagesInCacheCaller(platform, params);
            } else if ("getPic2".equals(method) || "getPic".equals(method)) {
                return new FetchGetPic2Caller(platform, params);
            } else if ("editPic2".equals(method) || "editPic".equals(method)) {
                return new FetchEditPic2Caller(platform, params);
            } else if ("clearUnSendFeedsCache".equals(method)) {
                return new FetchClearCacheFeedCaller(platform, params);
            }else if ("saveFileCache".equals(method)) {
                return new FetchFilerCacheCaller(platform, params);
            }else if ("readFileCache".equals(method)) {
                return new FetchGetFileCacheCaller(platform, params);
            }else{
                // Fallback for null or unknown names; its call always reports an error with null
                // data.
                return new FetchDefaultCaller(platform, params);
            }

        }


}
