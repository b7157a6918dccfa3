/*
 * Bridges mini app image actions (compress, crop, pick and upload) to host services found through
 * ServiceLocator. Each handler first looks up the Activity behind the calling page and answers
 * BridgeResponse.UNKNOWN_ERROR when there is none. Compress and crop hand their results to the
 * router IImageService through CallbackResultListener. Pick and upload also require the activity
 * to be neither finishing nor destroyed. Their success replies are built from the SUCCESS template
 * plus a result array, and picked files become originPath and resourcePath pairs through
 * toResourceArray.
 */
package com.global.seller.center.foundation.miniapp.extensions;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.miniapp.CallbackResultListener;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.miniapp.compat.ImagePicker;
import com.global.seller.center.foundation.miniapp.utils.FileUtils;
import com.global.seller.center.foundation.miniapp.utils.ImageUrls;
import com.global.seller.center.foundation.router.service.base.IImageService;
import com.global.seller.center.image.api.IImageCallBack;

import service.ServiceLocator;

import java.util.List;

public class LazImageBridgeExtension implements BridgeExtension {

    /**
     * Template for success replies: get() builds a fresh object with success true and error 0 on
     * every call, so a handler can add a result key without affecting other replies.
     */
    public static BridgeResponse SUCCESS = new BridgeResponse() {
        @Override
        public JSONObject get() {
            JSONObject result = new JSONObject();
            result.put("success", true);
            result.put("error", 0);
            return result;
        }
    };

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void gs_image_compress(@BindingNode(App.class) App app,
                               @BindingNode(Page.class) Page page,
                               @BindingParam("param") JSONObject param,
                               @BindingCallback BridgeCallback callback) {

        // A page without a PageContext is treated the same as a page without an activity.
        PageContext pageContext = page.getPageContext();
        Activity activity = pageContext != null ? pageContext.getActivity() : null;
        // The service is called only when there is an activity. The callback goes in wrapped by
        // CallbackResultListener; without an activity this method answers UNKNOWN_ERROR.
        if (activity != null) {
            IImageService imageService = ServiceLocator.getInstance().getService(IImageService.class);
            imageService.compressImage(activity,
                    new CallbackResultListener(callback), param);
        } else {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        }

    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void gs_image_crop(@BindingNode(App.class) App app,
                                    @BindingNode(Page.class) Page page,
                                    @BindingParam("param") JSONObject param,
                                    @BindingCallback BridgeCallback callback) {

        // Uses the same activity check as gs_image_compress, but sends the param object unchanged
        // to cropImage.
        PageContext pageContext = page.getPageContext();
        Activity activity = pageContext != null ? pageContext.getActivity() : null;
        if (activity != null) {
            IImageService imageService = ServiceLocator.getInstance().getService(IImageService.class);
            imageService.cropImage(activity,
                    new CallbackResultListener(callback), param);
        } else {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        }

    }

    /**
     * Returns true only for an Activity that is neither finishing nor destroyed; a null or
     * non-Activity context gives false, because instanceof rejects both.
     */
    public final boolean isActivityAlive(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }

        return false;
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void gs_image_pick(@BindingNode(App.class) App app,
                               @BindingNode(Page.class) Page page,
                               @BindingParam("param") JSONObject param,
                               @BindingParam("count") int count,
                               @BindingCallback BridgeCallback callback) {
        PageContext pageContext = page.getPageContext();

        if (pageContext != null) {
            final Activity activity = pageContext.getActivity();

            // A dead or missing activity is rejected before the picker is created, so the picker
            // is never given a null activity.
            if (!isActivityAlive(activity)) {
                callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                return;
            }

            // count is passed straight to the picker. This method returns immediately, and the
            // reply is sent later from either success or fail.
            ImagePicker.create().pickImages(activity, count, new ImagePicker.Callback() {
                @Override
                public void success(List<String> data) {
                    JSONObject success = SUCCESS.get();
                    // The activity captured above is what toResourceArray uses to cache content
                    // uris into files before they are listed.
                    success.put("result", toResourceArray(activity, data));
                    callback.sendJSONResponse(success);
                }

                @Override
                public void fail() {
                    callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                }
            });
            return;
        }

        callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void gs_image_upload(@BindingNode(App.class) App app,
                           @BindingNode(Page.class) Page page,
                           @BindingParam("param") JSONObject param,
                           @BindingParam("data") JSONObject data,
                           @BindingCallback BridgeCallback callback) {

        PageContext pageContext = page.getPageContext();
        if (pageContext != null) {
            final Activity activity = pageContext.getActivity();
            if (!isActivityAlive(activity)) {
                callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                return;
            }

            // Upload uses the IImageService from the image api package, a different type from the
            // router service used by compress and crop; this one is checked for null before use.
            com.global.seller.center.image.api.IImageService imageService = ServiceLocator.getInstance().getService(com.global.seller.center.image.api.IImageService.class);
            if (imageService != null) {
                // Only the data binding is passed to the upload service; the param binding is not
                // read in this handler.
                imageService.upload(activity, data, new IImageCallBack() {
                    @Override
                    public void success(String dataStr) {
                        try {
                            // The service string is expected to parse as an object whose data key
                            // holds a res array, e.g. {"data":{"res":[...]}}. Unparsable text or a
                            // missing data key throws, and any such exception becomes
                            // UNKNOWN_ERROR. A missing res key only leaves result null.
                            JSONObject internalData = JSON.parseObject(dataStr);
                            JSONArray res = internalData.getJSONObject("data").getJSONArray("res");
                            JSONObject success = SUCCESS.get();
                            success.put("result", res);
                            callback.sendJSONResponse(success);
                        } catch (Exception e) {
                            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        // The failure code and message are dropped; the mini app sees only the
                        // generic error.
                        callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                    }
                });
            } else {
                callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            }
            return;
        }

        callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
    }

    /**
     * Builds the reply array for picked images, one object for each usable entry, and returns an
     * empty array for null or empty input. For example, a list holding only "/sdcard/a.jpg" has no
     * uri scheme, so that string is kept as originPath and ImageUrls.buildImageUrl supplies
     * resourcePath, giving one element.
     */
    public static JSONArray toResourceArray(Context context, List<String> localList) {
        JSONArray array = new JSONArray();

        if (localList == null || localList.isEmpty()) {
            return array;
        }

        for (String url : localList) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String originPath = url;
            // content:// uris are resolved to a file path first
            if (scheme != null && scheme.equalsIgnoreCase("content")) {
                originPath = FileUtils.cacheUriToFile(context, uri);
            }

            // An entry whose path is null or empty, such as a content uri that cacheUriToFile
            // could not resolve, is skipped without notice, so the array can be shorter than the
            // input list.
            if (TextUtils.isEmpty(originPath)) {
                continue;
            }

            String resourcePath = ImageUrls.buildImageUrl(originPath);
            JSONObject json = new JSONObject();
            json.put("originPath", originPath);
            json.put("resourcePath", resourcePath);
            array.add(json);
        }

        return array;
    }

}
