/*
 * Publishes a feed that was saved as a JSON cache string, uploading its local images first.
 * createFeed parses the cache and collects each localFileList entry's targetURL.
 * ContentUriConvertHelper turns these into uploadable paths, and TaskApi uploads them. On upload
 * success, afterImageUploadSuccess writes each returned address back into the matching entry as
 * originalURL, serializes the whole object again and posts it through CreateFeedService. Failures
 * at each stage reach the caller's onSentFailed. A successful post clears the unsent-feed cache,
 * shows a toast and calls onSendSuccess.
 */
package com.zalnotra.android.feedgenerator.mtop;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.feedgenerator.utils.CommonUtils;
import com.zalnotra.android.feedgenerator.utils.ContentUriConvertHelper;
import com.zalnotra.android.feedgenerator.utils.FeedGeneratorUtils;
import com.zalnotra.android.videoenable.module.upload.MultiTaskCallback;
import com.zalnotra.android.videoenable.module.upload.MultiTaskModel;
import com.zalnotra.android.videoenable.module.upload.TaskApi;
import com.zalnotra.android.widgets.ui.LazToast;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于创建Feed,上传要发送的所有图片,对图片路径进行转换,如果包含contentUri转换为filePath再上传,上传成功回调后触发{@link CreateFeedService#createFeed(String, CreateFeedService.ISendCommentListener)},
 */
public class CreatFeedWithUploadImageService {
    /**
     * Created for each post in afterImageUploadSuccess and torn down with destory from its own
     * callbacks once the post finishes.
     */
    private CreateFeedService createFeedService;

    /**
     * 用于创建Feed,上传要发送的所有图片,对图片路径进行转换,
     * 发送成功后清除本地缓存{@link FeedGeneratorUtils#clearUnSendFeedsCache(Context)}
     */
    public void createFeed(final Context context, final String feedsCache, final ISendCommentListener callback) {
        try {
            final JSONObject jsonObject = JSON.parseObject(feedsCache);
            // A cache with needSend false is rejected with null code and description; a missing
            // flag or unparsable text throws inside the try and ends in the catch below with the
            // same result.
            if (!jsonObject.getBoolean("needSend")) {
                if (callback != null) {
                    callback.onSentFailed(null, null);
                }
                return;
            }
            ArrayList<String> arrayList = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("localFileList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object != null) {
                        String targetURL = object.getString("targetURL");
                        // A single empty targetURL aborts the whole send with FeedGener_1 before
                        // anything is uploaded.
                        if (TextUtils.isEmpty(targetURL)) {
                            if (callback != null) {
                                callback.onSentFailed("FeedGener_1", "error_image_paths_have_null");
                            }
                            return;
                        }
                        arrayList.add(targetURL);
                    }
                }
            }
            // Conversion and upload finish asynchronously, so exceptions thrown inside these
            // callbacks are outside the surrounding try.
            ContentUriConvertHelper.convertFilePathByContentUri(arrayList, new ContentUriConvertHelper.Callback() {
                @Override
                public void callback(ArrayList<String> successUris) {
                    TaskApi.uploadPictures(MultiTaskModel.create("lzd-social-img", successUris, "image", null), new MultiTaskCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(List<String> result) {
                            CommonUtils.e("CreatFeedWithUploadImageService", "onSuccess() called with: result = [" + result + "]");
                            afterImageUploadSuccess(context, jsonObject, result, callback);
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            CommonUtils.e("CreatFeedWithUploadImageService", "onFailure() called with: throwable = [" + t + "]");
                            if (callback != null) {
                                // Every upload failure is reported with the localized
                                // network-error text, whatever the throwable was.
                                callback.onSentFailed("FeedGener_2", context.getString(R.string.laz_feed_generator_net_error));
                            }
                        }
                    });

                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onSentFailed(null, null);
            }
            return;
        }
    }


    public void afterImageUploadSuccess(final Context context, final JSONObject jsonObject, List<String> result, final ISendCommentListener callback) {
        JSONArray localFileList = (JSONArray) jsonObject.get("localFileList");
        // Reads as result == null || (result.isEmpty() && no local files), since && binds tighter
        // than ||; in both cases the method returns without calling the callback.
        if (result == null || result.isEmpty() && (localFileList == null || localFileList.isEmpty())) {
            return;
        }
        if (localFileList != null && !localFileList.isEmpty()) {
            // Addresses are matched to entries by index, so the counts must agree: for 3 local
            // files the upload must return 3 addresses, and the i-th becomes entry i's
            // originalURL; any other count fails with FeedGener_2.
            if (result.size() != localFileList.size()){
                if (callback != null) {
                    callback.onSentFailed("FeedGener_2", context.getString(R.string.laz_feed_generator_net_error));
                }
                return;
            }
            for (int i = 0; i < localFileList.size(); i++) {
                JSONObject localFileObject = localFileList.getJSONObject(i);
                if (localFileObject != null) {
                    localFileObject.put("originalURL", result.get(i));
                } else {
                    if (callback != null) {
                        callback.onSentFailed("FeedGener_2", context.getString(R.string.laz_feed_generator_net_error));
                    }
                }
            }
        }

        jsonObject.put("localFileList", localFileList);
        // The whole cache object, including the updated entries, is serialized and sent as
        // postFeedParam.
        final String postFeedParam = JSON.toJSONString(jsonObject);
        createFeedService = new CreateFeedService();
        createFeedService.createFeed(postFeedParam, new CreateFeedService.ISendCommentListener() {
            @Override
            public void onSendSuccess(JSONObject result) {
                // The local cache is cleared only after the server accepts the feed, so a failed
                // post leaves it in place.
                FeedGeneratorUtils.clearUnSendFeedsCache(context);
                createFeedService.destory();
                LazToast.makeText(CommonUtils.getGlobalApplication(), R.string.laz_feed_generator_post_success, 0).show();
                if (callback != null) {
                    callback.onSendSuccess(result);
                }
            }

            @Override
            public void onSentFailed(String errorCode, String errorDes) {
                if (callback != null) {
                    // The server's error code is passed on, but its description is replaced by the
                    // localized network-error text.
                    callback.onSentFailed(errorCode, context.getString(R.string.laz_feed_generator_net_error));
                }
                createFeedService.destory();
            }
        });
    }

    public interface ISendCommentListener {
        /**
         * 发送成功
         */
        void onSendSuccess(JSONObject result);

        /**
         * 发送失败
         */
        void onSentFailed(String errorCode, String errorDes);
    }
}
