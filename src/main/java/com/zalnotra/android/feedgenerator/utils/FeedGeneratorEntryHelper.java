/*
 * Starts the feed-creation flow: it routes straight to a link, to the draft box when an unsent
 * draft exists, or through a media picker whose chosen images are forwarded to the link's page.
 * Picker state lives in static fields shared across calls. These hold the active picker service,
 * the last business id and scene, and memoryCache, which keeps the chosen images for
 * getImagesInMemoryCache. Before a hop, updateFromLink appends a from value inside the link's
 * query parameter. intent then adds spm and updates the next-page tracking properties.
 */
package com.zalnotra.android.feedgenerator.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.feedgenerator.base.threadpool.TaskExecutor;
import com.zalnotra.android.feedgenerator.picker2.external.Callback;
import com.zalnotra.android.feedgenerator.picker2.external.Config;
import com.zalnotra.android.feedgenerator.picker2.external.FeedGeneratorServiceImpl;
import com.zalnotra.android.feedgenerator.picker2.external.Image;
import com.zalnotra.android.feedgenerator.ut.UtConstants;
import com.zalnotra.nav.NavRouter;
import com.taobao.android.pissarro.external.AspectRatio;
import com.ut.mini.UTAnalytics;

import filemanager.AliyunOssFileManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeedGeneratorEntryHelper {

    /**
     * The picker service in use: set when the picker opens, then released and nulled on cancel or
     * completion; a new launch overwrites it.
     */
    public static FeedGeneratorServiceImpl mPissarro;
    /**
     * Kept across calls, so a link without bizId reuses the last one seen.
     */
    private static String bizid = null;
    /**
     * Overwritten by each picker launch with that link's sceneName, which may be null, and sent as
     * the sceneName parameter to the page after the picker.
     */
    private static String sence = "likeexplore";
    /**
     * Holds the images from the last completed picker session and is cleared when a new picker
     * opens; the reference is final but the list is mutable and unsynchronized.
     */
    public static final List<Image> memoryCache = new ArrayList<>();

    /**
     * Builds {"localImgList": [...]} with one entry per image that has a path. Each entry holds
     * originalURL, an optional md5Path built from the file's md5 via AliyunOssFileManager, and
     * aspectRatio as "X:Y". Ratios without both parts positive become "1:1", so 3 by 4 gives "3:4"
     * and 0 by 4 gives "1:1". A null or empty list yields an empty object with no localImgList
     * key.
     */
    public static final JSONObject convert(List<Image> list, boolean isCalMd5) {
        JSONObject jsonObject = new JSONObject();
        if (CheckUtils.checkListIfValid(list)) {
            List<JSONObject> imgList = new ArrayList<>();
            for (Image item : list) {
                if (item != null && item.getPath() != null) {
                    JSONObject jsonItem = new JSONObject();
                    jsonItem.put("originalURL", item.getPath());
                    if (isCalMd5) {
                        jsonItem.put("md5Path", "https://resource/" + AliyunOssFileManager.getInstance().getMd5(item.getPath()) + ".image");
                    }
                    String aspectRatio = "1:1";
                    if (item.getAspectRatio() != null && item.getAspectRatio().getAspectRatioX() > 0 && item.getAspectRatio().getAspectRatioY() > 0) {
                        try {
                            aspectRatio = String.valueOf(item.getAspectRatio().getAspectRatioX()) + ":" + String.valueOf(item.getAspectRatio().getAspectRatioY());
                        } catch (Exception e) {

                        }
                    }
                    jsonItem.put("aspectRatio", aspectRatio);
                    imgList.add(jsonItem);
                }
            }
            jsonObject.put("localImgList", imgList);
        }
        return jsonObject;
    }

    /**
     * 获取内存里缓存的图片
     */
    public static final JSONObject getImagesInMemoryCache() {
        return convert(memoryCache, true);
    }

    /**
     * 发出Feed:
     * 需要检测草稿时
     * --有未发送的草稿：直接跳转草稿箱
     * --无：进入多媒体选择页
     * 不需要检测时直接跳转链接
     */
    public static void intentToFeedCreate(Context context, String uri, boolean shouldCheckIfHasUnsentFeed, int maxCount, String spma, final Map<String, String> nextPageTrackInfo) {
        // Each entry point returns quietly on an empty link.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        if (shouldCheckIfHasUnsentFeed) {
            // The draft cache is read on a TaskExecutor worker, and the navigation decision is
            // posted back to the UI thread.
            TaskExecutor.execute((byte) 2, new Runnable() {
                // A field of the runnable, so the inner UI runnable can read the value set on the
                // worker.
                String result = "";

                @Override
                public void run() {
                    // The activity may be destroyed while the task waits, so this is checked
                    // before the read and again before navigating.
                    if (context instanceof Activity) {
                        if (((Activity) context).isDestroyed()) {
                            return;
                        }
                    }

                    result = FeedGeneratorUtils.readUnSendFeedsCache(context);
                    TaskExecutor.postUI(new Runnable() {
                        @Override
                        public void run() {
                            if (context instanceof Activity) {
                                if (((Activity) context).isDestroyed()) {
                                    return;
                                }
                            }
                            // Any non-empty cache content counts as an unsent draft and leads to
                            // the draft box; an empty string opens the picker.
                            if (TextUtils.isEmpty(result)) {
                                intentToImagePicker(context, uri, maxCount, spma, nextPageTrackInfo);
                            } else {
                                intentToDraft(context, uri, spma, nextPageTrackInfo);
                            }
                        }
                    });
                }
            });
        } else {
            intent(context, uri, spma, nextPageTrackInfo);
        }
    }

    /**
     * 发出Feed，跳转草稿箱
     */
    public static void intentToDraft(Context context, String uri, String spma, final Map<String, String> nextPageTrackInfo) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        // Puts from=draft inside the link's query parameter before navigating.
        uri = updateFromLink(uri, "draft");
        intent(context, uri, spma, nextPageTrackInfo);
    }

    /**
     * 发出Feed，跳转多媒体选择页
     */
    public static void intentToImagePicker(final Context context, final String uri, int maxCount, final String spma, final Map<String, String> nextPageTrackInfo) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        // Drops the images of an earlier session before a new one starts, so
        // getImagesInMemoryCache does not mix sessions.
        memoryCache.clear();

        mPissarro = new FeedGeneratorServiceImpl(context);
        Uri linkUri = Uri.parse(uri);
        String topicId = linkUri.getQueryParameter("topicId");
        String sceneNameStr = linkUri.getQueryParameter("sceneName");
        String bizIdStr = linkUri.getQueryParameter("bizId");
        String from = null;
        // An empty bizId keeps the previous value, so one link's bizId can carry over to later
        // launches.
        if (!TextUtils.isEmpty(bizIdStr)) {
            bizid = bizIdStr;
        }
        // Maps the two known scene names to a from value; any other scene leaves from null.
        if ("LIKE_EXPLORE".equals(sceneNameStr)) {
            from = "like";
        } else if ("feed_explore_tab".equals(sceneNameStr)) {
            from = "feed";
        }
        sence = sceneNameStr;

        Config config = new Config.Builder()
                .setBizCode("buyer_feed_generator")
                .setSceneName(sceneNameStr)
                .setBizid(bizid)
                .setScene(sence)
                .setFrom(from)
                .setTopicId(topicId)
                .setWindowMode(1)
                .setSupportGif(false)
                .setDefinitionMode(2)
                .setMultiple(true) // 是否多选
                .setMaxSelectCount(maxCount) // 照片库默认选择最大数量
                .setEnablePosture(false) //是否开启姿态矫正
                .setEnableFilter(true) //是否开启滤镜
                .setEnableSticker(false) //是否开启贴纸
                .setEnableClip(true) // 是否开启裁剪
                .setAspectRatio(new AspectRatio(1, 1)) // 裁剪图片窗口比例
                .setEnableGraffiti(false)//是否开启涂鸦
                .setEnableMosaic(false)//是否开启马赛克
                .build();
        // Offers 1:1, 3:2 and 3:4 crop choices alongside the 1:1 window set in the builder.
        config.setAspectRatioList(FeedGeneratorUtils.initRatioList());
        // Tracking failures are ignored so they cannot stop the picker from opening.
        try {
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(nextPageTrackInfo);
        } catch (Exception e) {

        }
        mPissarro.openCameraOrAlbum(config, new Callback() {
            @Override
            public void onCancel() {
                // The service is released and the field nulled, so the next launch starts with a
                // fresh one.
                mPissarro.onDestory();
                mPissarro = null;
            }

            @Override
            public void onComplete(List<Image> images) {
                // Images are added to memoryCache before navigating, so they are there when the
                // next page starts; exceptions in this block are swallowed.
                try {
                    if (CheckUtils.checkListIfValid(images)) {
                        memoryCache.addAll(images);
                    }
                    if (!TextUtils.isEmpty(uri)) {
                        String uri1 = updateFromLink(uri, "imagepicker");
                        // Passes null tracking info because the map was already applied before the
                        // picker opened; the images also travel in the bundle.
                        intent(context, uri1, spma, null, images);
                    }
                    mPissarro.onDestory();
                    mPissarro = null;
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 修改发feeddraft时from的参数
     */
    public static String updateFromLink(String srcUri, String from) {
        try {
            if (!TextUtils.isEmpty(srcUri) && !TextUtils.isEmpty(from)) {
                Uri uri = Uri.parse(srcUri);
                if (uri != null) {
                    String query = uri.getQueryParameter("query");
                    if (TextUtils.isEmpty(query)) {
                        String fromQuery = "from=" + from;
                        fromQuery = CommonUtils.utf8Encode(fromQuery);
                        // appendQueryParameter applies its own encoding on top of the utf8Encode
                        // result.
                        return uri.buildUpon().appendQueryParameter("query", fromQuery).toString();
                    } else {
                        String qrySrc = query;
                        String qryDec = CommonUtils.utf8Decode(qrySrc);
                        String qrySrcEnc = CommonUtils.utf8Encode(qrySrc);
                        String qryReplace = qryDec + "&from=" + from;
                        String qryReplaceEnc = CommonUtils.utf8Encode(qryReplace);
                        // String.replace swaps every occurrence, and leaves the link as it was
                        // when the encoded text is not found.
                        srcUri = srcUri.replace(qrySrcEnc, qryReplaceEnc);
                        return srcUri;
                    }
                }
            }
        } catch (Throwable e) {
            return srcUri;
        }
        return srcUri;
    }

    public static void intent(Context context, String uri, String spma, final Map<String, String> nextPageTrackInfo) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        NavRouter.from(context, uri).appendQueryParameter("spm", spma).start();

        // A null map skips the update, leaving earlier next-page properties in place.
        if (nextPageTrackInfo != null) {
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(nextPageTrackInfo);
        }
    }

    /**
     * Works like the overload above, but also sends the current sence as sceneName and passes the
     * images as a parcelable list under PREVIEW_RESULT. itemList must be an ArrayList at runtime,
     * or the cast throws ClassCastException.
     */
    public static void intent(Context context, String uri, String spma, final Map<String, String> nextPageTrackInfo, List<Image> itemList) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("PREVIEW_RESULT", (ArrayList) itemList);
        NavRouter.from(context, uri).appendQueryParameter("spm", spma).appendQueryParameter(UtConstants.KEY_SCENE, sence).thenExtra().putExtras(bundle).start();

        if (nextPageTrackInfo != null) {
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(nextPageTrackInfo);
        }
    }

}
