/*
 * Validates a share URL, then passes a link share with title, image, subject and business data to
 * the ShareRequest builder, which sends it along with a result listener. share2 passes no
 * listener, so shareWithListener installs a default one that only sends analytics events for
 * success, cancel or error, with the platform appended to the event name. An empty URL shows an
 * error toast and nothing is shared.
 */
package com.sc.lazada.share.facebook;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.toast.ToastUtils2;
import tracking.AnalyticsTracker;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.shop.sellercenter.R;

public class ShareHelper {

    /**
     * 无需监听分享结果,用来唤起显示分享dialog
     */
    public static void share2(Context context, String url, int bizCode, String title, String img, String bizData, String id) {
        // A null listener makes shareWithListener fall back to its analytics-only listener.
        shareWithListener(context, url, bizCode, title, img, bizData, id, null);
    }

    /**
     * 需监听分享结果,用于处理具体逻辑
     */
    public static void shareWithListener(Context context, String url, int bizCode, String title, String img, String bizData, String id, IShareListener listener) {
        // TextUtils.isEmpty is true for both null and "", so either value stops the share before
        // any request is built.
        if (TextUtils.isEmpty(url)) {
            ToastUtils2.showShortResToast(context, R.string.lazada_share_share_url_error);
            return;
        }
        // A caller-supplied listener replaces this default completely, so no analytics events are
        // sent for that share.
        if (null == listener) {
            listener = new IShareListener() {
                @Override
                public void onSuccess(@Nullable ShareRequest.SHARE_PLATFORM share_platform) {
                    // The platform is @Nullable, and string concatenation turns null into "null",
                    // so the event becomes "Page_share_share_sdk_succ_null".
                    AnalyticsTracker.sendEvent("Page_share", "Page_share_share_sdk_succ_" + share_platform);

                }

                @Override
                public void onCancel(@Nullable ShareRequest.SHARE_PLATFORM share_platform) {
                    AnalyticsTracker.sendEvent("Page_share", "Page_share_share_sdk_cancel_" + share_platform);
                }

                @Override
                public void onError(ShareRequest.SHARE_PLATFORM share_platform, Throwable throwable) {
                    AnalyticsTracker.sendEvent("Page_share", "Page_share_share_sdk_error_" + share_platform);
                }
            };
        }

        ShareRequest.build(context)
                .withBizCode(bizCode)
                .setBizData(bizData)
                .withTitle(null == title ? "" : title)
                .withWeb(url)
                .withImage(null == img ? "" : img)
                .withSubject(null == id ? "" : id)
                .setShareListener(listener)
                .share();

    }

    // 单例
    public ShareHelper instance;

    /**
     * instance is a per-object field, not a static one, so the cached object belongs to the
     * ShareHelper this is called on. It is created on the first call and returned on later calls.
     */
    public ShareHelper getInstance() {
        if (null == instance) {
            instance = new ShareHelper();
        }
        return instance;
    }
}
