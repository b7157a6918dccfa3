/*
 * Filters messages sent to the render layer. For onShare, it reads the render's share info, calls
 * the share bridge itself, and fully intercepts the message. closeWindow, back and any action in
 * the configured whitelist pass through unchanged. Every other action is limited to event-only
 * delivery.
 */
package com.alibaba.triver.extensions;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.bridge.BizBridge;
import com.alibaba.triver.kernel.ISupportShareAppMessage;
import com.alibaba.triver.kernel.SendToRenderPoint;

import app.widget.config.ZalvoVexController;

import java.util.Arrays;
import java.util.List;

/**
 * 分享拦截扩展点。
 */
public class DefaultSendToRenderExtension implements SendToRenderPoint {

    /**
     * Matched with List.contains, so case-sensitive, unlike onShare, which is compared ignoring
     * case.
     */
    public static final List<String> allowedActions = Arrays.asList("closeWindow", "back");

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public InterceptType intercept(RenderCallContext context, SendToRenderCallback callback) {
        // A null context is let through without any filtering.
        if (context == null) {
            return InterceptType.ACCESS;
        }

        String action = context.getAction();

        if ("onShare".equalsIgnoreCase(action)) {
            try {
                handleShare(context, callback);
            } catch (Exception e) {
                RVLogger.e("GarberoKernel", "onShare error", e);
                // The callback is answered even when sharing fails, so the caller still gets a
                // response.
                if (callback != null) {
                    callback.onCallBack(new JSONObject());
                }
            }
            // FULL_INTERCEPT is returned whether or not the share succeeded, so onShare never
            // reaches the render.
            return InterceptType.FULL_INTERCEPT;
        }

        // When the configured whitelist is null, only the two built-in actions pass through.
        if (allowedActions.contains(action) || (ZalvoVexController.getPhaEventWhiteList() != null && ZalvoVexController.getPhaEventWhiteList().contains(action))) {
            return InterceptType.ACCESS;
        }
        return InterceptType.ONLY_EVENT;
    }

    public final void handleShare(final RenderCallContext context, SendToRenderCallback callback) {
        // This path calls callback without a null check. If callback is null, the resulting
        // exception is caught in intercept, which then checks callback before calling it.
        if (context == null || context.getTarget() == null) {
            callback.onCallBack(new JSONObject());
            return;
        }
        Render render = context.getTarget();
        JSONObject shareInfo = null;
        // The channel is reported as "menu" unless the share info supplies a non-empty url, in
        // which case it becomes "api".
        String shareChannel = "menu";
        String url = "", title = "", shareMode = "", desc = "", imageUrl = "", content = "", bgImgUrl = "", type = "", pagParam = "", bizcode = "";
        JSONArray targets = null;
        JSONObject extraParams = null;
        JSONObject urlParams = null;
        // Renders that cannot supply share info leave every field at its default, and the share is
        // still invoked.
        if (render instanceof ISupportShareAppMessage) {
            shareInfo = ((ISupportShareAppMessage) render).getShareInfo("default");
        }
        if (shareInfo != null) {
            // getString returns null for missing keys, so fields may become null rather than "".
            // An exception midway keeps the fields already read and leaves the rest at their
            // defaults.
            try {
                url = shareInfo.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    shareChannel = "api";
                }
                title = shareInfo.getString("title");
                desc = shareInfo.getString("desc");
                imageUrl = shareInfo.getString("imageUrl");
                content = shareInfo.getString("content");
                bgImgUrl = shareInfo.getString("bgImgUrl");
                type = shareInfo.getString("type");
                pagParam = shareInfo.getString("pagParam");
                bizcode = shareInfo.getString("bizcode");
                shareMode = shareInfo.getString("shareMode");
                targets = shareInfo.getJSONArray("targets");
                extraParams = shareInfo.getJSONObject("extraParams");
                urlParams = shareInfo.getJSONObject("urlParams");
            } catch (Exception e) {
                RVLogger.e("GarberoKernel", "onShare getShareInfo error", e);
            }

        }
        String finalShareChannel = shareChannel;
        DefaultApiContext apiContext = new DefaultApiContext(context.getTarget().getPage(), null, null);
        new BizBridge().shareVelreRiaMsg(title,  desc, imageUrl, "", content, bgImgUrl, url, targets, extraParams, type, finalShareChannel, pagParam, bizcode, shareMode, urlParams, (Page) context.getTarget().getPage(), apiContext);
        // An empty JSON object is sent back once the share has been handed to the bridge.
        callback.onCallBack(new JSONObject());
    }
}
