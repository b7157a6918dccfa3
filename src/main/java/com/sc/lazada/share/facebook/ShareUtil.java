/*
 * Builds share requests for an image or for a web link and starts them. The two simpler link
 * methods fill the missing arguments with null and call shareLinkWithPanel. That method first
 * posts the URL to a server request that returns a tracked link in "model". It then builds a web
 * share request around that link and either shares straight to a single resolved platform or
 * starts the general share flow. Every failure on the link path reaches the optional listener as
 * onError with the platform UNDEFINED.
 */
package com.sc.lazada.share.facebook;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.global.seller.center.foundation.router.service.share.IShareService;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.ui.ISharePanel;
import com.sc.lazada.share.DarazShareRequest;

import com.global.seller.center.middleware.log.AppLogger;
import app.toast.ToastUtils2;
import lib.store.builder.share.R;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class ShareUtil {
    private ShareUtil instance;

    private ShareUtil() {

    }

    public ShareUtil getInstance() {
        if (instance == null) {
            instance = new ShareUtil();
        }

        return instance;
    }

    /**
     * Shares a bitmap as image media and leaves out the Facebook group and marketplace targets;
     * the listener is attached before share() is called, and the boolean that share() returns is
     * not checked here.
     */
    public static void shareImage(Context context, Bitmap bitmap, int bizCode, String title, String desc, IShareListener listener) {
        ShareRequest shareRequest = DarazShareRequest.build(context).withBizCode(bizCode)
                .withMediaType(AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE)
                .withTitle(title)
                .withImage(bitmap)
                .withSubject(desc)
                .withExcludedPlatformList(ShareRequest.SHARE_PLATFORM.FACEBOOK_GROUP, ShareRequest.SHARE_PLATFORM.FACEBOOK_MARKETPLACE);
        shareRequest.setShareListener(listener).share();
    }

    /**
     * Passes null for platforms, panel and listener, so an empty URL shows only the toast, and
     * later failures are not reported to any caller.
     */
    public static void shareLink(Context context, String shareUrl, int bizCode, String title, String imageUrl, String bizData, String subject) {
        shareLinkToPlatforms(context, shareUrl, bizCode, title, imageUrl, bizData, subject, null);
    }

    public static void shareLinkToPlatforms(Context context, String shareUrl, int bizCode, String title, String imageUrl, String bizData, String subject, List<ShareRequest.SHARE_PLATFORM> platforms) {
        shareLinkWithPanel(context, shareUrl, bizCode, title, imageUrl, bizData, subject, platforms, null, null);
    }

    /**
     * A null or empty shareUrl ends the call at once with a toast and, if a listener is given, an
     * onError wrapping the same message in a NullPointerException; otherwise the work continues
     * asynchronously in the network callbacks below.
     */
    public static void shareLinkWithPanel(final Context context, String shareUrl, final int bizCode, final String title, final String imageUrl, final String bizData, final String subject, final List<ShareRequest.SHARE_PLATFORM> platforms,
                                          final ISharePanel panel, @Nullable IShareListener shareListener) {
        if (TextUtils.isEmpty(shareUrl)) {
            String error = context.getString(R.string.lazada_share_share_url_error);
            ToastUtils2.showShortToast(context, error);
            if (shareListener != null) {
                shareListener.onError(ShareRequest.SHARE_PLATFORM.UNDEFINED, new NullPointerException(error));
            }
            return;
        }
        // The only request parameter is the original URL under the key "shareUrl", so the map is
        // sized for one entry.
        HashMap<String, String> params = new HashMap<>(1);
        params.put("shareUrl", shareUrl);
        NetUtil.postDefaultMap("mtop.lazada.lsms.social.tracklink.get", params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retType, String retMsg, JSONObject data) {
                AppLogger.log("StoreBuilder", data.toString());
                // optString returns "" when "model" is absent, so a missing key and an empty value
                // both take the else branch and report "empty url".
                String webUrl = data.optString("model");
                if (!TextUtils.isEmpty(webUrl)) {
                    // Only listeners that also implement IShareListener2 are told, through
                    // onPrepared, that the tracked link is ready, before any share UI opens.
                    if (shareListener instanceof IShareService.IShareListener2) {
                        ((IShareService.IShareListener2) shareListener).onPrepared(ShareRequest.SHARE_PLATFORM.UNDEFINED);
                    }
                    DarazShareRequest darazShareRequest = DarazShareRequest.build(context);
                    // A null title, image URL or subject is replaced by "" before it reaches the
                    // builder; bizData is passed through unchanged.
                    darazShareRequest.withBizCode(bizCode).setBizData(bizData)
                            .withMediaType(AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB)
                            .withTitle(title!=null?title:"")
                            .withWeb(webUrl)
                            .withImage(imageUrl!=null?imageUrl:"")
                            .withSubject(subject!=null?subject:"")
                            .withExcludedPlatformList(ShareRequest.SHARE_PLATFORM.FACEBOOK_GROUP, ShareRequest.SHARE_PLATFORM.FACEBOOK_MARKETPLACE)
                            .setShareListener(shareListener);
                    if (panel != null) {
                        darazShareRequest.withSharePanel(panel);
                    }
                    // An empty platform list is handled like null: no platform list is set, and
                    // the general flow uses every platform apart from the two excluded ones.
                    if (platforms != null && platforms.size() > 0) {
                        darazShareRequest.withPlatformList(platforms.toArray(new ShareRequest.SHARE_PLATFORM[0]));
                        // Direct-share case: with platforms = [X], and if the builder resolves
                        // exactly one custom platform, shareToPlatform skips the panel; when it
                        // returns true the method ends without calling share() and without any
                        // callback from here, and when it returns false control falls through to
                        // share().
                        if (platforms.size() == 1) {
                            List<ISharePlatform> customeList = darazShareRequest.getCustomPlatforms();
                            if (customeList != null && customeList.size() == 1) {
                                boolean selected = darazShareRequest.shareToPlatform(customeList.get(0));
                                if (selected) {
                                    return;
                                }
                            }
                        }
                    }
                    // share() returning false is reported to the listener as "share failed".
                    boolean shared = darazShareRequest.share();
                    if (!shared && shareListener != null) {
                        shareListener.onError(ShareRequest.SHARE_PLATFORM.UNDEFINED, new Exception("share failed"));
                    }
                } else {
                    if (shareListener != null) {
                        shareListener.onError(ShareRequest.SHARE_PLATFORM.UNDEFINED, new Exception("empty url"));
                    }
                }
            }

            // The server's retMsg becomes the exception message that is passed to the listener.
            @Override
            public void onResponseError(String retType, String retMsg, JSONObject data) {
                if (shareListener != null) {
                    shareListener.onError(ShareRequest.SHARE_PLATFORM.UNDEFINED, new Exception(retMsg));
                }
            }
        });
    }
}
