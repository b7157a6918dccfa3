/*
 * Requests a short link for a share from the remote service and folds the reply back into the
 * share request. process skips the call and reports success when there is no web URL. Otherwise
 * buildShotLink posts the long link, activity, business code, channel and share metadata, with
 * this object as the callback. onResultSuccess stores the share id, lets resetShareInfo override
 * title, subtitle, operation text, action, image and media type, then puts the short link in place
 * of the web URL. process sets the request and listener fields that the callbacks read.
 */
package com.zalnotra.android.share.core.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.media.MediaWeb;
import com.zalnotra.android.share.api.vo.Action;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.network.LazAbsRemoteListener;
import com.zalnotra.android.share.network.LazMtopClient;
import com.zalnotra.android.feedgenerator.base.network.LazMtopRequest;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.server.BuildShareRequest;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.StringUtil;

import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * it's used to get short-link
 * Remote call - http
 */
public class BuildShareProcessor extends LazAbsRemoteListener implements IPrepareProcessor<ShareRequest, Boolean> {
    private OnProcessorListener processorListener;
    private ShareRequest shareRequest;
    private ISharePlatform platform;
    /**
     * Holds the long link sent as content; it is kept across calls on this instance.
     */
    private String longLink;

    public BuildShareProcessor(ISharePlatform platform){
        this.platform = platform;
    }

    @Override
    public int getTaskId() {
        return 1;
    }

    @Override
    public boolean isBlock() {
        return true;
    }

    @Override
    public void process(ShareRequest shareRequest, OnProcessorListener listener) {
        this.shareRequest = shareRequest;
        processorListener = listener;
        // There is nothing to shorten, so the step passes instead of blocking the share.
        if (shareRequest.getShareInfo() == null || shareRequest.getShareInfo().web == null || StringUtil.isNull(shareRequest.getShareInfo().web.mUrl)){    // request link must valid
            if (processorListener != null){
                processorListener.onProcessResult(this, true);
            }

            return;
        }

        // This object is both the processor and the network callback, so the reply arrives in
        // onResultError or onResultSuccess.
        buildShotLink(shareRequest, this);
    }

    public void buildShotLink(ShareRequest shareRequest, LazAbsRemoteListener listener){
        LazMtopRequest request = new BuildShareRequest();
        JSONObject params = new JSONObject();
        params.put("activityId", shareRequest.getActivityId());
        params.put("bizCode", shareRequest.getBizCode());
        // Only the first call reads the URL from the share info. Later calls on the same instance,
        // such as after changePlatform, send the same long link again, even though onResultSuccess
        // may have replaced the web URL with a short link.
        if (StringUtil.isNull(longLink)){
            longLink = shareRequest.getShareInfo().getUrl();
        }
        params.put("content", longLink);
        // The channel is the current platform's type value, so changePlatform changes it for the
        // next request.
        params.put("channel", platform.getPlatformType().getValue());
        JSONObject extraParams = new JSONObject();
        // A failure while gathering extras is logged, and the request still goes out with whatever
        // was added so far.
        try {
            extraParams.put("shareType", shareRequest.getShareInfo().getMediaType().getValue());
            extraParams.put("title", shareRequest.getShareInfo().getTitle());
            extraParams.put("subTitle", shareRequest.getShareInfo().getSubject());
            MediaImage image = shareRequest.getShareInfo().getImage();
            if (image != null){
                extraParams.put("imageUrl", image.getImageUrl());
            }

            Map<String, Object> extra = shareRequest.getShareInfo().getExtra();
            if (extra != null){
                Object v = null;
                for (String key : extra.keySet()) {
                    v = extra.get(key);
                    // Strings and nulls go in as they are, and other values are serialised to JSON
                    // text. A list holding 1 and 2 becomes the string [1,2].
                    if (v == null || v instanceof String){    // raw data
                        extraParams.put(key, v);
                    } else {
                        extraParams.put(key, JSON.toJSONString(v));
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        // extraParams travels as a single JSON string inside params, not as a nested object.
        params.put("extraParams", extraParams.toJSONString());
        request.setRequestParams(params);
        request.httpMethod = MethodEnum.POST;
        new LazMtopClient(request, listener).startRequest();
    }

    @Override
    public void onResultError(MtopResponse response, String error) {
        LLog.w("SHARE_SHORT_LINK", "onResultError: " + response + " s: " + error);
        if (processorListener != null){
            processorListener.onProcessResult(this, false);
        }
    }

    @Override
    public void onResultSuccess(JSONObject result) {
        LLog.w("SHARE_SHORT_LINK", "onResultSuccess: " + result);
        MediaWeb mediaWeb;
        try {
            String shortLink = null;
            // A null result skips straight to reporting failure.
            if (result != null){
                shortLink = result.getString("shortLink");
                String shareId = result.getString("shareId");
                // add share id
                shareRequest.getShareInfo().setShareId(shareId);
                resetShareInfo(shareRequest, result);
            }

            // Success needs a non-empty short link. It replaces the web URL, or creates web media
            // when there is none.
            if (!StringUtil.isNull(shortLink)){
                mediaWeb = shareRequest.getShareInfo().web;
                if (mediaWeb != null){
                    mediaWeb.mUrl = shortLink;
                }else {
                    shareRequest.withWeb(shortLink);
                }

                if (processorListener != null){
                    processorListener.onProcessResult(this, true);
                }
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (processorListener != null){
            processorListener.onProcessResult(this, false);
        }
    }

    /**
     *  reset remote share parameters
     */
    private void resetShareInfo(ShareRequest shareRequest, JSONObject original){
        // The parse sits outside the try, so malformed JSON propagates to onResultSuccess and
        // fails the step.
        JSONObject result = JSON.parseObject(original.getString("extraParams"));
        if (result == null){
            return;
        }

        try{
            String title = result.getString("title");
            ShareInfo shareInfo = shareRequest.getShareInfo();
            if (!StringUtil.isNull(title)){
                shareInfo.setTitle(title);
            }

            String subTitle = result.getString("subTitle");
            if (!StringUtil.isNull(subTitle)){
                shareInfo.setSubject(subTitle);
            }

            String operationText = result.getString("operationText");
            if (!StringUtil.isNull(operationText)){
                shareInfo.setOperationText(operationText);
            }

            JSONObject action = result.getJSONObject("action");
            if (action != null){
                try{
                    // The action goes through text so it can be bound to Action. If that fails,
                    // the error is logged and the old action is kept.
                    Action remoteAction = JSON.parseObject(action.toJSONString(), Action.class);
                    shareInfo.setAction(remoteAction);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            String imageUrl = result.getString("imageUrl");
            if (!StringUtil.isNull(imageUrl)){
                MediaImage image = new MediaImage(imageUrl);
                // The image is always replaced by a new MediaImage. The old download dir carries
                // over, whether or not the URL matches the current one.
                if (shareInfo.getImage() != null){
                    image.setDownloadDir(shareInfo.image.getDownloadDir());
                }
                shareInfo.image = image;
            }

            // getIntValue gives 0 for a missing key, so 0 keeps the current type. A value that
            // getTypeOfValue maps to null is ignored too.
            int shareType = result.getIntValue("shareType");
            if (shareType != 0){
                AbsMedia.SHARE_MEDIA_TYPE shareMediaType = AbsMedia.SHARE_MEDIA_TYPE.getTypeOfValue(shareType);
                if (shareMediaType != null){
                    shareInfo.mediaType = shareMediaType;
                }
            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    /**
     * The change affects only later buildShotLink calls.
     */
    public void changePlatform(ISharePlatform platform) {
        this.platform = platform;
    }
}
