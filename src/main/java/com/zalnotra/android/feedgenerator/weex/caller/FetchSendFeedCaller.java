/*
 * Publishes a feed: the whole parameter map is cached as an unsent feed, the local images are
 * converted and uploaded, their URLs are written back into the file entries, and the map is sent
 * to the create-feed service. The callback given to call only reports that the flow was started;
 * the upload and send outcome is announced later through the event center, with the server reply
 * on success or after reSaveErrorFeed marks the cached copy failed. The cache write comes first
 * because reSaveErrorFeed rewrites that copy.
 */
package com.zalnotra.android.feedgenerator.weex.caller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.feedgenerator.event.FeedGeneratorEventCenter;
import com.zalnotra.android.feedgenerator.mtop.CreateFeedService;
import com.zalnotra.android.feedgenerator.utils.CommonUtils;
import com.zalnotra.android.feedgenerator.utils.ContentUriConvertHelper;
import com.zalnotra.android.feedgenerator.utils.FeedGeneratorUtils;
import com.zalnotra.android.feedgenerator.weex.FetchResultCallback;
import com.zalnotra.android.feedgenerator.weex.platform.CallerPlatform;
import com.zalnotra.android.videoenable.module.upload.MultiTaskCallback;
import com.zalnotra.android.videoenable.module.upload.MultiTaskModel;
import com.zalnotra.android.videoenable.module.upload.TaskApi;
import com.zalnotra.android.widgets.ui.LazToast;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FetchSendFeedCaller extends FetchBaseCaller {

    /**
     * One service instance per caller; both send callbacks destroy it once the request finishes.
     */
    private CreateFeedService createFeedService = new CreateFeedService();

    public FetchSendFeedCaller(CallerPlatform mCallerPlatform,
                               HashMap<String, Object> mParamsMap) {
        super(mCallerPlatform, mParamsMap);
    }

    /**
     * Marks the cached unsent feed as failed by adding an operationInfo object under contentData
     * that allows resending and disallows deleting, writes it back, and posts the finish event.
     * With no cache, nothing is saved and no event is posted; without contentData, the feed is
     * saved back unchanged.
     */
    private void reSaveErrorFeed(String errorCode, String operationMessage) {
        String localFeedJson = FeedGeneratorUtils.readUnSendFeedsCache(CommonUtils.getGlobalApplication());
        if (TextUtils.isEmpty(localFeedJson)) {
            return;
        }
        JSONObject localFeedJsonObj = JSON.parseObject(localFeedJson);
        if (localFeedJsonObj != null) {
            JSONObject contentData = localFeedJsonObj.getJSONObject("contentData");
            if (contentData != null) {
                JSONObject operationInfo = new JSONObject();
                operationInfo.put("errorCode", errorCode);
                operationInfo.put("operationMessage", operationMessage);
                operationInfo.put("canReSend", "1");
                operationInfo.put("canDelete", "0");
                contentData.put("operationInfo", operationInfo);
            }
            FeedGeneratorUtils.saveUnSendFeedsCache(CommonUtils.getGlobalApplication(), JSON.toJSONString(localFeedJsonObj));
        }
        // The event carries the JSON string read from the cache before operationInfo was added,
        // not the updated object.
        FeedGeneratorEventCenter.getInstance().postEvent("event_kol_feed_post_finish", localFeedJson);
    }

    public void afterImageUploadSuccess(List<String> result) {
        //如果和图片大小不相等，直接返回吧
        JSONArray localFileList = (JSONArray) getParams().get("localFileList");
        // By operator precedence this returns when result is null, or when result is empty and
        // there are no local files.
        if (result == null || result.isEmpty() && (localFileList == null || localFileList.isEmpty())) {
            return;
        }
        if (localFileList != null && !localFileList.isEmpty()) {
            // Sizes differ if call skipped null entries; then nothing is sent and the cached feed
            // is marked failed.
            if (result.size() != localFileList.size()) {
                reSaveErrorFeed("FeedGener_2", CommonUtils.getGlobalApplication().getString(R.string.laz_feed_generator_net_error));
                return;
            }
            JSONObject jsonObject;
            // Uploaded URLs are matched to entries by position, so result.get(i) becomes entry i's
            // originalURL; a null entry marks the cached feed failed, but the loop goes on and the
            // feed is still sent.
            for (int i = 0; i < localFileList.size(); i++) {
                jsonObject = localFileList.getJSONObject(i);
                if (jsonObject != null) {
                    jsonObject.put("originalURL", result.get(i));
                } else {
                    reSaveErrorFeed("FeedGener_2", CommonUtils.getGlobalApplication().getString(R.string.laz_feed_generator_net_error));
                }
            }
        }
        // The entries edited above belong to this same array, so the map serialized below carries
        // the new URLs.
        getParams().put("localFileList", localFileList);
        String dataParaJson = JSON.toJSONString(getParams());
        createFeedService.createFeed(dataParaJson, new CreateFeedService.ISendCommentListener() {
            @Override
            public void onSendSuccess(final JSONObject jsonObject) {

                // Once the feed is created the unsent copy is no longer needed, so the cache is
                // cleared before the finish event is posted with the server reply.
                FeedGeneratorUtils.clearUnSendFeedsCache(CommonUtils.getGlobalApplication());

                createFeedService.destory();

                LazToast.makeText(CommonUtils.getGlobalApplication(), R.string.laz_feed_generator_post_success, 0).show();

                FeedGeneratorEventCenter.getInstance().postEvent("event_kol_feed_post_finish", jsonObject);
            }

            @Override
            public void onSentFailed(String errorCode, String message) {
                // The server error code is kept, but the stored message is always the generic
                // network error text.
                reSaveErrorFeed(errorCode, CommonUtils.getGlobalApplication().getString(R.string.laz_feed_generator_net_error));
                createFeedService.destory();
            }
        });
    }

    @Override
    public void call(final FetchResultCallback fetchResultCallback) {
        try {
            String allFeedData = JSON.toJSONString(getParams());
            FeedGeneratorUtils.saveUnSendFeedsCache(CommonUtils.getGlobalApplication(), allFeedData);
            JSONObject localJsonObj = JSON.parseObject(allFeedData);

            // getBoolean returns a Boolean, so a missing needSend unboxes to a
            // NullPointerException and the catch reports failure; false only caches the feed and
            // reports success.
            boolean needSend = localJsonObj.getBoolean("needSend");
            if (needSend == false) {
                buildSuccessWithDataPara(null, fetchResultCallback);
                return;
            }

            JSONArray localFileList = localJsonObj.getJSONArray("localFileList");
            ArrayList<String> filePathList = new ArrayList<>();

            if (localFileList != null) {
                JSONObject jsonObject;
                for (int i = 0; i < localFileList.size(); i++) {
                    jsonObject = localFileList.getJSONObject(i);
                    // Null entries are skipped, while an entry without a targetURL fails the whole
                    // call before anything is uploaded.
                    if (jsonObject != null) {
                        String targetURL = jsonObject.getString("targetURL");
                        if (TextUtils.isEmpty(targetURL)) {
                            JSONObject jsonObjectError = new JSONObject();
                            jsonObjectError.put("error_code", "FeedGener_1");
                            jsonObjectError.put("error_message", "error_image_paths_have_null");
                            String errmsg = JSON.toJSONString(jsonObjectError);
                            buildFailWithDataPara(errmsg, fetchResultCallback);
                            return;
                        }
                        filePathList.add(targetURL);
                    }
                }
            }
            ContentUriConvertHelper.convertFilePathByContentUri(filePathList, new ContentUriConvertHelper.Callback() {
                @Override
                public void callback(ArrayList<String> paths) {
                    // The converted paths go up as one multi-file image task; upload failure marks
                    // the cached feed failed, and success hands the URL list to
                    // afterImageUploadSuccess.
                    MultiTaskModel taskModel = MultiTaskModel.create("lzd-social-img", paths, "image", null);
                    TaskApi.uploadPictures(taskModel, new MultiTaskCallback() {
                        @Override
                        public void onFailure(Throwable throwable) {
                            CommonUtils.e("FetchSendFeedCaller", "onFailure() called with: throwable = [" + throwable + "]");
                            reSaveErrorFeed("FeedGener_2", CommonUtils.getGlobalApplication().getString(R.string.laz_feed_generator_net_error));
                        }

                        @Override
                        public void onSuccess(List<String> result) {
                            CommonUtils.e("FetchSendFeedCaller", "onSuccess() called with: result = [" + result + "]");
                            afterImageUploadSuccess(result);
                        }

                        @Override
                        public void onStart() {

                        }
                    });
                }
            });

            // This flag and the success reply below do not depend on how the upload or the send
            // turns out; those report only through the event center.
            FeedGeneratorUtils.setKolHadPostFeed(CommonUtils.getGlobalApplication());

            buildSuccessWithDataPara(null, fetchResultCallback);
        } catch (Exception e) {
            e.printStackTrace();
            buildFailWithDataPara(null, fetchResultCallback);
        }
    }
}
