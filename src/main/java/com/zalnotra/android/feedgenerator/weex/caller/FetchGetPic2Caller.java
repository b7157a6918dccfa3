/*
 * Opens the camera or album through FeedGeneratorServiceImpl.openCameraOrAlbum and returns the
 * chosen images to the callback as a JSON string. The factory routes both getPic and getPic2 here.
 * call runs pareseParams, then builds a Config from inherited option fields and the bizCode,
 * sceneName and topicId params. Unlike the edit caller, it also sets scene plus fixed bizid and
 * from strings, and fills in default crop ratios when none are given. mService lives until
 * onComplete or onCancel destroys and clears it, and tracking info with spm is then pushed to UT
 * analytics.
 */
package com.zalnotra.android.feedgenerator.weex.caller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.feedgenerator.picker2.external.Callback;
import com.zalnotra.android.feedgenerator.picker2.external.Config;
import com.zalnotra.android.feedgenerator.picker2.external.FeedGeneratorServiceImpl;
import com.zalnotra.android.feedgenerator.picker2.external.Image;
import com.zalnotra.android.feedgenerator.utils.CheckUtils;
import com.zalnotra.android.feedgenerator.utils.FeedGeneratorEntryHelper;
import com.zalnotra.android.feedgenerator.utils.FeedGeneratorUtils;
import com.zalnotra.android.feedgenerator.weex.FetchResultCallback;
import com.zalnotra.android.feedgenerator.weex.platform.CallerPlatform;
import com.taobao.android.pissarro.external.AspectRatio;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.List;

/**
 * Description 打开相机或相册选图
 *
 */

public class FetchGetPic2Caller extends FetcherImageCaller {
    /**
     * Non-null only while a pick is in progress; both callback paths and the no-callback branch
     * null it after destroying it.
     */
    public FeedGeneratorServiceImpl mService;

    public FetchGetPic2Caller(CallerPlatform platform, HashMap<String, Object> _p) {
        super(platform, _p);
    }

    @Override
    public void call(FetchResultCallback backCall) {
        // A null callback means the pick is never opened, since nobody could receive its result.
        if (backCall != null) {
            pareseParams();

            // Filter and clip are enabled only when their flags equal exactly 1. sceneName feeds
            // both setSceneName and setScene.
            final Config config = new Config.Builder()
                    .setBizCode(bizCode)
                    .setSceneName(getSceneName())
                    .setTopicId(getTopicId())
                    .setWindowMode(1)
                    .setSupportGif(false)
                    .setDefinitionMode(2)
                    .setMultiple(true)
                    .setMaxSelectCount(maxSelectNum)
                    .setEnablePosture(false)
                    .setEnableFilter(enableFilter == 1)
                    .setEnableSticker(false)
                    .setEnableClip(enableClip == 1)
                    .setAspectRatio(new AspectRatio(1, 1))
                    .setEnableGraffiti(false)
                    .setEnableMosaic(false)
                    .setScene(getSceneName())
                    .setBizid("lazadaFeed")
                    .setFrom("post_feed")
                    .build();

            // If checkListIfValid rejects clipRatioObjList, the defaults from initRatioList are
            // appended to it in place before it is passed to the config.
            if (!CheckUtils.checkListIfValid(clipRatioObjList)) {
                //兼容默认值
                clipRatioObjList.addAll(FeedGeneratorUtils.initRatioList());
            }

            config.setAspectRatioList(clipRatioObjList);

            // A null or empty array leaves the builder's button colours in place.
            if (btnColors != null && btnColors.length > 0) {
                config.setBtnColors(btnColors);
            }

            config.setTrackInfoHashMap(trackInfo);
            mService = new FeedGeneratorServiceImpl(getCallerPlatform().getPlatformContext());

            // Freezes needMd5Path in a final local so the callback uses the value read when call
            // ran.
            final int finalNeedMd5Path = needMd5Path;
            Callback callback = new Callback() {
                @Override
                public void onComplete(List<Image> results) {
                    // Destroys and clears the service before reporting, so it is released whether
                    // or not the callback throws.
                    if (mService != null) {
                        mService.onDestory();
                        mService = null;
                    }
                    //需要md5Path字段
                    buildSuccessWithDataPara(JSON.toJSONString(FeedGeneratorEntryHelper.convert(results, finalNeedMd5Path == 1 ? true : false)), backCall);
                }

                @Override
                public void onCancel() {
                    if (mService != null) {
                        mService.onDestory();
                        mService = null;
                    }
                    // A cancelled pick reports error with null data, the same shape as the
                    // no-callback case.
                    buildFailWithDataPara(null, backCall);
                }
            };

            // Results come back only through callback; the tracking update below runs once this
            // call returns.
            mService.openCameraOrAlbum(config, callback);

            //更新UT参数
            try {
                // Exceptions are swallowed so a tracking failure cannot disturb the pick. A
                // missing track map becomes an empty map, and spm is added only when it is
                // non-empty.
                HashMap<String, String> tracks = getTrackInfoMap();
                String spm = getSpm();
                if(tracks == null){
                    tracks = new HashMap<>();
                }
                if(!TextUtils.isEmpty(spm)) {
                    tracks.put("spm", spm);
                }
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(tracks);
            }catch (Exception e){

            }
        }else{
            // Only a service left from an earlier call on this caller is torn down here. The
            // following error report reaches nobody, because backCall is null.
            if (mService != null) {
                mService.onDestory();
                mService = null;
            }
            buildFailWithDataPara(null, backCall);
        }
    }
}
